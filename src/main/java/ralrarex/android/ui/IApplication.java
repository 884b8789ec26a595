package ralrarex.android.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The application's activity: the running one is reachable from anywhere, for instance as the
 * Context that record files are written through.
 */
public class IApplication extends Activity {

    private static IApplication instance;

    /** Returns the running activity, or null before one is created. */
    public static IApplication getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; a newer activity replaces the older one as the instance.
        instance = this;
    }

    /** Finishes the activity on the UI thread; safe to call from any thread. */
    public void quit() {
        // finish has to run on the UI thread; runOnUiThread runs it at once when already there,
        // otherwise posts it.
        runOnUiThread(this::finish);
    }
}
