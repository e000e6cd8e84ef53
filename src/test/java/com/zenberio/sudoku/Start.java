package com.zenberio.sudoku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenberio.sudoku.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app as its host would: launches MainActivity under Robolectric and saves what the
 * screen shows to target/screen-main.png. With -Dlevel=0, 1, 2 (a new game) or 5 (Continue) it
 * then presses that button and saves the game screen to target/screen-game.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(activity.getWindow().getDecorView(), "target/screen-main.png");
        String level = System.getProperty("level");
        if (level != null) {
            int[] buttons = {R.id.buttonEasy, R.id.buttonMedium, R.id.buttonHard, 0, 0, R.id.buttonContinue};
            activity.findViewById(buttons[Integer.parseInt(level)]).performClick();
            for (int i = 0; i < 300; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            save(activity.getWindow().getDecorView(), "target/screen-game.png");
        }
    }

    private static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
