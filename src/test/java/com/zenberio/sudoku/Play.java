package com.zenberio.sudoku;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenberio.sudoku.activitys.MainActivity;
import com.zenberio.sudoku.database.DBSudoku;
import com.zenberio.sudoku.dialogs.GameStatusBaseDialog;
import com.zenberio.sudoku.fragments.PuzzleViewFragment;
import com.zenberio.sudoku.game.PuzzleView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a player does, through the app's own screens, for the tests.
 */
class Play {

    static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Presses a main-screen button and waits until its game is loaded. */
    static PuzzleViewFragment open(MainActivity activity, int buttonId) throws InterruptedException {
        return open(activity, buttonId, () -> { });
    }

    /** Presses a main-screen button, runs whileLoading once the game loads, and waits for it. */
    static PuzzleViewFragment open(MainActivity activity, int buttonId, Runnable whileLoading)
            throws InterruptedException {
        activity.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
        final PuzzleViewFragment game = (PuzzleViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        final Dialog loading = ShadowDialog.getLatestDialog();
        whileLoading.run();
        idleUntil(() -> !loading.isShowing());
        return game;
    }

    static int givens(PuzzleViewFragment game) {
        return 81 - blanks(game).size();
    }

    /** The saved solution, [x][y] with x and y 1..9. */
    static int[][] solution(MainActivity activity) {
        DBSudoku db = new DBSudoku(activity);
        db.queryValues();
        return db.getQuestion();
    }

    /** Touches cell x, y (1..9) on the board. */
    static void touch(PuzzleView board, int[] cell) {
        touch(board, MotionEvent.ACTION_DOWN, cell[0] - 0.5f, cell[1] - 0.5f);
        touch(board, MotionEvent.ACTION_UP, cell[0] - 0.5f, cell[1] - 0.5f);
    }

    /** Sends one touch event at x, y, counted in cells from the board's top left corner. */
    static void touch(PuzzleView board, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * board.getWidth() / 9, y * board.getHeight() / 9, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Presses a key on the keypad dialog that the game shows under the tag. */
    static void press(PuzzleViewFragment game, String tag, int keyId) {
        shadowOf(getMainLooper()).idle();
        ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(keyId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The cells (x, y, 1..9) that are not given, column by column. */
    static List<int[]> blanks(PuzzleViewFragment game) {
        List<int[]> blanks = new ArrayList<>();
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                if (!game.checkColorTiles(x, y, 111)) {
                    blanks.add(new int[]{x, y});
                }
            }
        }
        return blanks;
    }

    /**
     * Fills every blank cell from the solution, the first `wrong` of them with a wrong digit, and
     * returns the dialog that the check ends in.
     */
    static GameStatusBaseDialog finish(MainActivity activity, PuzzleViewFragment game, int wrong) {
        int[][] solution = solution(activity);
        for (int[] cell : blanks(game)) {
            int digit = solution[cell[0]][cell[1]];
            game.setNumber(cell[0], cell[1], wrong-- > 0 ? digit % 9 + 1 : digit);
        }
        return check(game);
    }

    /** Draws the board until the check that a full grid starts shows its dialog; null if none. */
    static GameStatusBaseDialog check(PuzzleViewFragment game) {
        PuzzleView board = game.getPuzzleView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        for (int step = 0; step < 40; step++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof GameStatusBaseDialog && dialog.isShowing()) {
                return (GameStatusBaseDialog) dialog;
            }
            board.draw(canvas);
            shadowOf(getMainLooper()).idle();
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
