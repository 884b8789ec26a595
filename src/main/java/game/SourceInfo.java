package game;

import net.valmedex.gamedev.Main;

/** Where this build was installed from. */
public final class SourceInfo {

    private SourceInfo() {
    }

    /** The installer's package name, or "" when it is not known. */
    @SuppressWarnings("deprecation") // the app runs from API 21; the replacement needs API 30
    public static String getSource() {
        Main main = Main.activity;
        // Main.activity is set in onCreate, so before then the source counts as unknown.
        if (main == null) {
            return "";
        }
        String source = main.getPackageManager().getInstallerPackageName(main.getPackageName());
        // A null installer name is turned into "", so callers always get a string.
        return source == null ? "" : source;
    }
}
