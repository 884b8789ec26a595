package licence;

/**
 * Stand-in for the licence server that Main.verify() asks. The real server cannot be had here, so
 * this stand-in refuses every request: a launch that reaches the licence check quits.
 */
public final class LicenceServer {

    private LicenceServer() {
    }

    /** Asks whether the named package holds a licence; always answers no. */
    public static boolean check(String packageName) {
        return false;
    }
}
