package net.valmedex.gamedev;

/** Tables the renderer builds once and shares between frames. */
final class SharedData {

    /**
     * The single shared instance; its tables stay null until first built.
     */
    static final SharedData instance = new SharedData();

    /** The bounce offsets of the map icons, by timer tick; built on first use. */
    int[] bounceOffsets;
}
