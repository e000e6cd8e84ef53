/*
 * Robolectric tests drive MainActivity through Play: they open each level, enter digits and marks
 * by touch and keypad, and check what DBSudoku saved. They also check how the clock behaves across
 * pause, resume and destroy, and which dialog a full grid ends in. Each test gets its own launched
 * activity from the controller field. LoadingSoundPool records every SoundPool that loads a sound,
 * so a test can finish that loading itself and see that the sound plays only then.
 */
package com.zenberio.sudoku;

import android.content.Context;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenberio.sudoku.activitys.MainActivity;
import com.zenberio.sudoku.database.DBSudoku;
import com.zenberio.sudoku.dialogs.GameStatusBaseDialog;
import com.zenberio.sudoku.fragments.PuzzleViewFragment;
import com.zenberio.sudoku.game.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The shadow replaces SoundPool for every test here; its list is static, so it grows across tests
 * and only its last entry is read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.LoadingSoundPool.class)
public class GameTest {

    /**
     * JUnit builds a new instance for each test, so each one launches a fresh activity; the
     * controller is kept for pausing, resuming and destroying it.
     */
    private final ActivityController<MainActivity> controller = Play.launch();
    private final MainActivity activity = controller.get();

    @Test
    public void theMainScreenOffersContinueTheLevelsAndTheLeaderboards() {
        int[] buttons = {R.id.buttonContinue, R.id.buttonEasy, R.id.buttonMedium, R.id.buttonHard};
        String[] labels = {"Continue", "Easy", "Medium", "Hard"};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = activity.findViewById(buttons[i]);
            assertTrue(button.isShown());
            assertEquals(labels[i], button.getText().toString());
        }
        assertTrue(activity.findViewById(R.id.viewPagerLeaderBoard).isShown());
    }

    @Test
    public void eachLevelStartsASavedBoardWithItsGivensAndARunningClock() throws Exception {
        int[] buttons = {R.id.buttonEasy, R.id.buttonMedium, R.id.buttonHard};
        // Easy, Medium and Hard show 56, 46 and 36 given cells, counted as 81 minus the blanks.
        int[] givens = {56, 46, 36};
        for (int level = 0; level < 3; level++) {
            PuzzleViewFragment game = Play.open(activity, buttons[level]);
            assertEquals(givens[level], Play.givens(game));
            DBSudoku db = new DBSudoku(activity);
            db.queryValues();
            for (int x = 1; x <= 9; x++) {
                for (int y = 1; y <= 9; y++) {
                    // The board on screen must match the saved puzzle cell for cell, and every
                    // saved solution cell must hold a digit from 1 to 9.
                    assertEquals(game.getNumber(x, y), db.getPuzzle()[x][y]);
                    assertTrue(db.getQuestion()[x][y] >= 1 && db.getQuestion()[x][y] <= 9);
                }
            }
            // The pattern matches empty text or 00:00:00, so this waits until the clock shows a
            // time past zero.
            Play.idleUntil(() -> !game.mTextCounterTimer.getText().toString().matches("|00:00:00"));
            // Back pops the game fragment, so the next level opens from the main screen.
            activity.onBackPressed();
        }
    }

    @Test
    public void aDigitFillsACellAndDeleteEmptiesItBothSaved() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy);
        int[] cell = Play.blanks(game).get(0);
        Play.touch(game.getPuzzleView(), cell);
        Play.press(game, "Keypad", R.id.keypad_7);
        assertEquals("7", game.getNumberString(cell[0], cell[1]));
        // Read from the database, so the digit was saved; after delete the saved value is 0.
        assertEquals(7, saved(cell));

        Play.touch(game.getPuzzleView(), cell);
        Play.press(game, "Keypad", R.id.keypad_delete);
        assertEquals("", game.getNumberString(cell[0], cell[1]));
        assertEquals(0, saved(cell));
    }

    @Test
    public void aTouchSelectsTheCellItGoesDownOnAndNoneBesideTheBoard() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy);
        PuzzleView board = game.getPuzzleView();
        List<int[]> blanks = Play.blanks(game);
        int[] first = blanks.get(0), last = blanks.get(blanks.size() - 1);
        // Coordinates are in cells, and minus 0.5 aims at a cell's centre: down lands on the first
        // blank, move and up on the last, and the digit lands in the first.
        Play.touch(board, MotionEvent.ACTION_DOWN, first[0] - 0.5f, first[1] - 0.5f);
        Play.touch(board, MotionEvent.ACTION_MOVE, last[0] - 0.5f, last[1] - 0.5f);
        Play.touch(board, MotionEvent.ACTION_UP, last[0] - 0.5f, last[1] - 0.5f);
        Play.press(game, "Keypad", R.id.keypad_1);
        assertEquals("1", game.getNumberString(first[0], first[1]));
        assertEquals("", game.getNumberString(last[0], last[1]));

        // An x of 9 cells is the board's right edge; the 2 still replaces the 1 in the first
        // blank, so this touch left the selection unchanged.
        Play.touch(board, MotionEvent.ACTION_DOWN, 9, first[1] - 0.5f);
        Play.touch(board, MotionEvent.ACTION_UP, 9, first[1] - 0.5f);
        Play.press(game, "Keypad", R.id.keypad_2);
        assertEquals("2", game.getNumberString(first[0], first[1]));
    }

    private int saved(int[] cell) {
        DBSudoku db = new DBSudoku(activity);
        db.queryValues();
        return db.getPuzzle()[cell[0]][cell[1]];
    }

    @Test
    public void markDigitsToggleAndDeleteClearsTheCellsMarks() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy);
        int[] cell = Play.blanks(game).get(0);
        int x = cell[0], y = cell[1];
        Play.touch(game.getPuzzleView(), cell);
        // The digit keypad is closed without a digit before the mark button opens the mark keypad
        // for the same cell.
        Play.press(game, "Keypad", R.id.keypad_cancle);

        activity.findViewById(R.id.buttonMark).performClick();
        Play.press(game, "KeypadMark", R.id.keypadMark_3);
        Play.press(game, "KeypadMark", R.id.keypadMark_8);
        Play.press(game, "KeypadMark", R.id.keypadMark_cancle);
        // keypadMark_cancle keeps both marks, 3 and 8.
        assertEquals("3", game.getNumberMarkString(x, y, 3));
        assertEquals("8", game.getNumberMarkString(x, y, 8));

        activity.findViewById(R.id.buttonMark).performClick();
        // Pressing 3 again removes that mark and leaves 8.
        Play.press(game, "KeypadMark", R.id.keypadMark_3);
        assertEquals("", game.getNumberMarkString(x, y, 3));
        assertEquals("8", game.getNumberMarkString(x, y, 8));

        PuzzleView board = game.getPuzzleView();
        // Drawing clears the view's dirty flag, so isDirty afterwards shows that delete asked for
        // a redraw.
        board.draw(new Canvas());
        Play.press(game, "KeypadMark", R.id.keypadMark_delete);
        assertEquals("", game.getNumberMarkString(x, y, 8));
        assertTrue("board redrawn", board.isDirty());
        DBSudoku db = new DBSudoku(activity);
        // Each of the cell's nine saved mark slots must read 0 after delete.
        db.queryUsedsMark(x, y);
        for (int z = 1; z <= 9; z++) {
            assertEquals(0, db.getUsedsMark()[z]);
        }
    }

    @Test
    public void continueRestoresCellsMarksAndTime() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonMedium);
        int[] cell = Play.blanks(game).get(0);
        int x = cell[0], y = cell[1];
        Play.touch(game.getPuzzleView(), cell);
        Play.press(game, "Keypad", R.id.keypad_4);
        activity.findViewById(R.id.buttonMark).performClick();
        Play.press(game, "KeypadMark", R.id.keypadMark_5);
        // Zero-padded HH:MM:SS text sorts like the time, so compareTo waits for at least one
        // second.
        Play.idleUntil(() -> game.mTextCounterTimer.getText().toString().compareTo("00:00:01") >= 0);
        activity.onBackPressed();
        String left = game.mTextCounterTimer.getText().toString();
        DBSudoku db = new DBSudoku(activity);
        db.queryValuesTimeUse();
        // The saved time holds whole seconds only: timeCount modulo 1000 is 0.
        assertEquals("whole seconds", 0, db.timeCount % 1000);

        // Continue opens no level of its own; 46 givens shows that the Medium board came back.
        PuzzleViewFragment restored = Play.open(activity, R.id.buttonContinue);
        assertEquals(46, Play.givens(restored));
        for (int i = 1; i <= 9; i++) {
            for (int j = 1; j <= 9; j++) {
                assertEquals(game.getNumber(i, j), restored.getNumber(i, j));
            }
        }
        assertEquals("4", restored.getNumberString(x, y));
        assertEquals("5", restored.getNumberMarkString(x, y, 5));
        Play.idleUntil(() -> !restored.mTextCounterTimer.getText().toString().isEmpty());
        // The restored clock goes on from at least the time shown when the game was left.
        assertTrue(restored.mTextCounterTimer.getText().toString().compareTo(left) >= 0);
    }

    @Test
    public void aRightGridWinsAndRaisesTheFinishCountAndAWonGameIsNotContinued() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonHard);
        // With wrong at 0, every blank is filled from the saved solution.
        GameStatusBaseDialog dialog = Play.finish(activity, game, 0);
        assertEquals(activity.getString(R.string.win), Play.text(dialog, R.id.titleTextView));
        assertTrue(Play.text(dialog, R.id.detailTextView).contains(activity.getString(R.string.title_level_hard)));
        // The success sound must not play before its loading completes, and must play once it has.
        assertPlayedOnceLoaded(R.raw.success);
        DBSudoku db = new DBSudoku(activity);
        // This one win makes the finish count 1.
        assertEquals(1, db.queryNumFinish());

        dialog.findViewById(R.id.okTextView).performClick();
        assertFalse(dialog.isShowing());
        activity.onBackPressed();
        db.queryValuesTimeUse();
        // After a win the saved time is 0, and Continue gives a Hard board of 36 givens with
        // endGame false, so the won game is not continued.
        assertEquals(0, db.timeCount);
        PuzzleViewFragment next = Play.open(activity, R.id.buttonContinue);
        assertEquals(36, Play.givens(next));
        assertFalse(next.getPuzzleView().endGame);
    }

    @Test
    public void aFullGridWithWrongCellsShowsTheirCount() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy);
        // Four blanks get digit % 9 + 1, so 9 becomes 1 and 4 becomes 5, which makes exactly 4
        // cells wrong.
        GameStatusBaseDialog dialog = Play.finish(activity, game, 4);
        assertEquals(activity.getString(R.string.error), Play.text(dialog, R.id.titleTextView));
        assertEquals(activity.getString(R.string.error_detail) + " 4 " + activity.getString(R.string.error_unit),
                Play.text(dialog, R.id.detailTextView));
        // A wrong grid leaves the game open.
        assertFalse(game.getPuzzleView().endGame);
        assertPlayedOnceLoaded(R.raw.error);
    }

    /** Keeps the SoundPools that load a sound, so that a test can finish their loading. */
    @Implements(SoundPool.class)
    public static class LoadingSoundPool extends ShadowSoundPool {
        /**
         * Pools are added in the order they load, across every test in the run.
         */
        static final List<LoadingSoundPool> loading = new ArrayList<>();

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            loading.add(this);
            return super.load(context, resId, priority);
        }
    }

    private static void assertPlayedOnceLoaded(int sound) {
        // Takes the most recent pool to load: the sound is not played before its load is reported,
        // and is played right after.
        LoadingSoundPool pool = LoadingSoundPool.loading.get(LoadingSoundPool.loading.size() - 1);
        assertFalse(pool.wasResourcePlayed(sound));
        pool.notifyResourceLoaded(sound, true);
        assertTrue(pool.wasResourcePlayed(sound));
    }

    @Test
    public void afterAnErrorTheGridIsCheckedAgainOnceAsManyCellsAreEnteredAsWereWrong() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy);
        // The first two blanks get wrong digits, and OK closes the error dialog.
        Play.finish(activity, game, 2).findViewById(R.id.okTextView).performClick();
        int[][] solution = Play.solution(activity);
        List<int[]> blanks = Play.blanks(game);
        for (int i = 0; i < 2; i++) {
            int[] cell = blanks.get(i);
            // Before each of the two fixes no dialog appears; once both wrong cells hold their
            // solution digits, the next check shows the win.
            assertNull(Play.check(game));
            game.setNumber(cell[0], cell[1], solution[cell[0]][cell[1]]);
        }
        assertEquals(activity.getString(R.string.win), Play.text(Play.check(game), R.id.titleTextView));
    }

    @Test
    public void theClockStopsWithTheScreenAndGoesOnAfter() throws Exception {
        PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy);
        TextView clock = game.mTextCounterTimer;
        Play.idleUntil(() -> !clock.getText().toString().isEmpty());
        controller.pause();
        // Idling after pause runs any clock update already posted before the reading.
        shadowOf(getMainLooper()).idle();
        String paused = clock.getText().toString();
        // More than a second of real time passes, yet after idling the clock reads the same.
        Thread.sleep(1200);
        shadowOf(getMainLooper()).idle();
        assertEquals(paused, clock.getText().toString());
        controller.resume();
        Play.idleUntil(() -> !clock.getText().toString().equals(paused));
        assertNotEquals(paused, clock.getText().toString());
    }

    @Test
    public void aBoardLoadedWhilePausedCountsOnceAndOneLeftWhileLoadingStartsNoClock() throws Exception {
        // pause runs while the loading dialog is up, so the board finishes loading with the
        // activity paused.
        PuzzleViewFragment game = Play.open(activity, R.id.buttonEasy, controller::pause);
        long loaded = System.currentTimeMillis();
        controller.resume();
        Thread.sleep(3000);
        shadowOf(getMainLooper()).idle();
        int shown = LocalTime.parse(game.mTextCounterTimer.getText()).toSecondOfDay();
        // For example, after 3 s of real time the shown seconds times 1000 must not pass the time
        // since load, so the time is counted once.
        assertTrue(shown * 1000 <= System.currentTimeMillis() - loaded);

        activity.onBackPressed();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Collects uncaught exceptions from any thread until the handler is cleared again.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
        // The activity is paused, stopped and destroyed while the Medium game loads; no thread may
        // throw in the next 1.5 s.
        Play.open(activity, R.id.buttonMedium, () -> controller.pause().stop().destroy());
        Thread.sleep(1500);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), errors);
    }

    @Test
    public void anUpgradedDatabaseTakesANewGame() throws Exception {
        DBSudoku db = new DBSudoku(activity);
        // Runs the upgrade from version 1 to 2 on the open database; Easy must still open a fresh
        // board with 56 givens.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(56, Play.givens(Play.open(activity, R.id.buttonEasy)));
    }
}
