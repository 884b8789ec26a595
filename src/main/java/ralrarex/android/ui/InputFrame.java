package ralrarex.android.ui;

/**
 * The key events handed to one frame (from {@link InputPoller#beginFrame()}), in queue order:
 * keyBits[i] is the game key bit, keyPressed[i] true for a press and false for a release.
 */
public final class InputFrame {
    public final int keyCount;
    public final int[] keyBits;
    public final boolean[] keyPressed;
    private final InputPoller poller;
    private boolean applied;

    InputFrame(InputPoller poller, int[] keyBits, boolean[] keyPressed) {
        this.poller = poller;
        this.keyCount = keyBits.length;
        this.keyBits = keyBits;
        this.keyPressed = keyPressed;
    }

    /**
     * Marks this frame's key events as consumed, so no later frame hands them on again. The frame
     * runs on the UI thread and is timed by the view, so it does not wait for minMillis.
     */
    public void apply(long minMillis) {
        // endFrame calls apply again, and a second consume would drop events queued after this
        // frame, so only the first call counts.
        if (!applied) {
            applied = true;
            poller.consume(keyCount);
        }
    }
}
