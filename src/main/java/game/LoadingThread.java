package game;

import java.io.IOException;
import net.valmedex.gamedev.Main;

/** Loads the game's images and data off the UI thread; the renderer starts it once. */
public final class LoadingThread extends Thread {

    @Override
    public void run() {
        try {
            // load() runs on this thread, off the UI thread. An IOException from it ends the app.
            Main.renderer.load();
        } catch (IOException e) {
            // the logo could not be read: nothing can be shown, so the app ends
            Main.activity.quit();
        }
    }
}
