package net.valmedex.gamedev;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ralrarex.android.ui.ScreenView;

/**
 * Starts the app in its host and writes the screen to target/screen.png:
 * {@code mvn -q test -Dtest=Launcher -Dframes=30 -Dinput="tap:120,187 key:66"}.
 * Like the tests, it begins behind the licence check (Main.launchCount 1). After loading it runs
 * the given input in order ("tap:x,y" in 240x240 screen coordinates, "key:code" an Android key
 * code), each step followed by a few frames, then the given number of frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        Main main = AppHost.launch(1);
        // An empty or missing input gives one empty step. It matches neither prefix and only runs
        // two frames.
        for (String step : System.getProperty("input", "").trim().split("\\s+")) {
            if (step.startsWith("tap:")) {
                String[] xy = step.substring(4).split(",");
                AppHost.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            } else if (step.startsWith("key:")) {
                // The key code must be a decimal number. Anything else throws
                // NumberFormatException and fails the run.
                AppHost.key(Integer.parseInt(step.substring(4)));
            }
            AppHost.frames(2);
        }
        AppHost.frames(Integer.getInteger("frames", 10));
        // FileOutputStream creates no folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            ScreenView.get().getScreen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png" + (main.isFinishing() ? " (the app quit)" : ""));
    }
}
