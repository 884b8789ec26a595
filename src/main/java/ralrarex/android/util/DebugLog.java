package ralrarex.android.util;

import android.util.Log;

/**
 * Debug output to the Android log.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String message) {
        // All messages go under one tag at debug level.
        Log.d("ralrarex", message);
    }
}
