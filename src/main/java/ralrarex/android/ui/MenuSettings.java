/*
 * Holds one process-wide sound setting set, made on the first getInstance call; every caller reads
 * and writes that shared instance.
 */
package ralrarex.android.ui;

/** Sound settings per channel (0 music, 1 effects): a volume of 0..255 and a mute switch. */
public final class MenuSettings {
    private static MenuSettings instance;

    /**
     * Both channels start at full volume and unmuted.
     */
    private final int[] volumes = { 255, 255 };
    private final boolean[] mutes = new boolean[2];

    public static synchronized MenuSettings getInstance() {
        if (instance == null) {
            instance = new MenuSettings();
        }
        return instance;
    }

    /**
     * The level is stored unclamped; a channel other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setVolume(int channel, int level) {
        volumes[channel] = level;
    }

    public int getVolume(int channel) {
        return volumes[channel];
    }

    public void setMute(int channel, boolean mute) {
        mutes[channel] = mute;
    }

    public boolean isMute(int channel) {
        return mutes[channel];
    }
}
