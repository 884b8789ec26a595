package net.valmedex.gamedev;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;

import org.robolectric.Robolectric;

import ralrarex.android.ui.ScreenView;

/** Starts the app under Robolectric as Android starts it, and drives its frames, taps and keys. */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Launches Main on the given launch (a fresh start: nothing loaded yet) and runs frames until
     * loading has ended or the app has quit.
     */
    public static Main launch(int launchCount) throws InterruptedException {
        Main.launchCount = launchCount;
        // Cleared so the wait below lasts until this launch has loaded.
        Main.resourcesLoaded = 0;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Each round runs one frame and waits 5 ms of real time; after 1000 rounds the loop stops
        // even if loading never ends.
        for (int i = 0; i < 1000 && Main.resourcesLoaded == 0 && !main.isFinishing(); i++) {
            frames(1);
            Thread.sleep(5);
        }
        frames(2);
        return main;
    }

    /** Runs n frames of about 66 ms each. */
    public static void frames(int n) {
        // idleFor advances the looper's clock, so every tick posted within the span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(66L * n));
    }

    /** A finger down at screen point (x, y) of the 240x240 screen, or up when down is false. */
    public static void touch(int x, int y, boolean down) {
        ScreenView view = ScreenView.get();
        // The inverse of ScreenView's mapping: +0.5 aims at the pixel's centre so truncation gives
        // x back. A 1080-wide view: scale 4.5, x 60 goes to 272.25, which maps back to 60.5, that
        // is 60.
        float scale = Math.min(view.getWidth(), view.getHeight()) / 240f;
        float vx = (view.getWidth() - 240 * scale) / 2 + (x + 0.5f) * scale;
        float vy = (view.getHeight() - 240 * scale) / 2 + (y + 0.5f) * scale;
        // Both times are the same; the view reads only action and position.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now,
                down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, vx, vy, 0));
    }

    /** A tap: down for two frames, then up, then two frames. */
    public static void tap(int x, int y) {
        touch(x, y, true);
        // Frames run with the finger down, so a poll sees the press in place before the up.
        frames(2);
        touch(x, y, false);
        frames(2);
    }

    /** A press and release of an Android key through the view. */
    public static void key(int code) {
        // Each half runs a frame, so press and release land in different frames.
        keyDown(code);
        keyUp(code);
    }

    /** An Android key goes down on the view, then a frame runs. */
    public static void keyDown(int code) {
        ScreenView.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frames(1);
    }

    /** An Android key comes up on the view, then a frame runs. */
    public static void keyUp(int code) {
        ScreenView.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(1);
    }
}
