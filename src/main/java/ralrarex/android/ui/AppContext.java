package ralrarex.android.ui;

import android.content.Context;

/** The application context, set once at startup. */
public final class AppContext {
    /**
     * Null until set is called; get returns whatever was last set.
     */
    private static Context context;

    public static Context get() {
        return context;
    }

    public static void set(Context applicationContext) {
        context = applicationContext;
    }
}
