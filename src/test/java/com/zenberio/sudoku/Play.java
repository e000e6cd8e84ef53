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
        activity.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
        final PuzzleViewFragment game = (PuzzleViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        final Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        return game;
    }

    static int givens(PuzzleViewFragment game) {
        int count = 0;
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                if (game.checkColorTiles(x, y, 111)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The saved solution, [x][y] with x and y 1..9. */
    static int[][] solution(MainActivity activity) {
        DBSudoku db = new DBSudoku(activity);
        db.queryValues();
        return db.getQuestion();
    }

    /** Touches cell x, y (0-based) on the board. */
    static void touch(PuzzleView board, int x, int y) {
        float px = (x + 0.5f) * board.getWidth() / 9, py = (y + 0.5f) * board.getHeight() / 9;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Presses a key on the keypad dialog that the game shows under the tag. */
    static void press(PuzzleViewFragment game, String tag, int keyId) {
        shadowOf(getMainLooper()).idle();
        ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(keyId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** First blank cell (0-based x, y) of the board. */
    static int[] blank(PuzzleViewFragment game) {
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                if (!game.checkColorTiles(x, y, 111)) {
                    return new int[]{x - 1, y - 1};
                }
            }
        }
        throw new AssertionError("no blank cell");
    }

    /**
     * Fills every blank cell from the solution, the first `wrong` of them with a wrong digit, and
     * draws the board until the check it starts ends in a dialog.
     */
    static GameStatusBaseDialog finish(MainActivity activity, PuzzleViewFragment game, int wrong) {
        int[][] solution = solution(activity);
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                if (!game.checkColorTiles(x, y, 111)) {
                    game.setNumber(x, y, wrong-- > 0 ? solution[x][y] % 9 + 1 : solution[x][y]);
                }
            }
        }
        PuzzleView board = game.getPuzzleView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        for (int step = 0; step < 40 && !(ShadowDialog.getLatestDialog() instanceof GameStatusBaseDialog
                && ShadowDialog.getLatestDialog().isShowing()); step++) {
            board.draw(canvas);
            shadowOf(getMainLooper()).idle();
        }
        return (GameStatusBaseDialog) ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
