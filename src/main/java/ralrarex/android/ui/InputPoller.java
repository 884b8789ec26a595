package ralrarex.android.ui;

import java.util.ArrayList;

/**
 * The game's input. The pointer is set by the view in the 240x240 logical space and snapshotted
 * once a frame by {@link #poll()}. Keys come in as Android key codes and are kept as the game's
 * key bits: 19 up 1<<17, 20 down 1<<19, 21 left 1<<16, 22 right 1<<18, 66 and 23 select 1<<20,
 * 7..16 (digits 0..9) 1<<0..1<<9, 47 first soft key 1<<21, 82 second soft key 1<<22; other codes
 * are ignored. Key events wait in a queue until a frame ({@link #beginFrame()}) hands them on.
 */
public final class InputPoller {
    private static final int SIZE = 240;
    private static InputPoller instance;

    private final ArrayList<HitLayout> layouts = new ArrayList<>();
    private boolean enabled = true;
    /** The pointer as the view last set it, and where it went down if it did since the last poll. */
    private int pointerX, pointerY, downX, downY;
    private boolean pointerDown, downSincePoll;
    /** The pointer as the last poll saw it. */
    private int x, y, state;
    /** Key events not yet consumed by a frame: the bit for a press, its negation for a release. */
    private final ArrayList<Integer> queue = new ArrayList<>();
    private InputFrame frame;
    private int heldBits, pressedBits, latchedBits;

    public static synchronized InputPoller getInstance() {
        // Lazily created under the class lock, so two threads cannot make two pollers.
        if (instance == null) {
            instance = new InputPoller();
        }
        return instance;
    }

    /** Registers a layout whose press {@link #apply()} cancels. */
    public void addLayout(HitLayout layout) {
        layouts.add(layout);
    }

    /** Called by the view with logical coordinates. */
    public void setPointer(int x, int y, boolean down) {
        // Only the up-to-down edge records the down point; moves while down keep the first one.
        if (down && !pointerDown) {
            downSincePoll = true;
            downX = x;
            downY = y;
        }
        pointerX = x;
        pointerY = y;
        pointerDown = down;
    }

    /**
     * Takes this frame's pointer state. A tap that went down and up since the last poll is
     * reported down at its down position now and up on the next poll, so it is never lost.
     */
    public void poll() {
        // A tap wholly between two polls is replayed. Example: down at (50, 60), up at (52, 61),
        // then a poll gives (50, 60) state 1 and the next poll (52, 61) state 0.
        if (pointerDown || !downSincePoll) {
            x = pointerX;
            y = pointerY;
            state = pointerDown ? 1 : 0;
        } else {
            x = downX;
            y = downY;
            state = 1;
        }
        // Cleared on every poll, so a tap is replayed at most once.
        downSincePoll = false;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** 0 = up, 1 = down; always 0 while touch input is disabled. */
    public int getState() {
        return enabled ? state : 0;
    }

    /** The size of the logical space the pointer coordinates are in. */
    public int getWidth() {
        return SIZE;
    }

    public int getHeight() {
        return SIZE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Puts an enable change into effect: the layouts' presses end (END), and every held key is
     * released.
     */
    public void apply() {
        for (HitLayout layout : layouts) {
            // Presses are cancelled before any key release is queued.
            layout.cancelPress();
        }
        // Walks bits from low to high and stops once none is held; held bits go no higher than 1
        // << 22, so the shift never runs out.
        for (int bit = 1; heldBits != 0; bit <<= 1) {
            if ((heldBits & bit) != 0) {
                heldBits &= ~bit;
                queueKey(bit, false);
            }
        }
    }

    /** Queues one press and one release of the key. */
    public static void keyPress(int code) {
        InputPoller poller = getInstance();
        int bit = bitOf(code);
        if (bit != 0) {
            // heldBits is not touched, so the key is never counted as held; the frame sees both
            // events.
            poller.queueKey(bit, true);
            poller.queueKey(bit, false);
        }
    }

    /** Presses and holds the key; nothing if it is already held. */
    public void keyDown(int code) {
        int bit = bitOf(code);
        if (bit != 0 && (heldBits & bit) == 0) {
            heldBits |= bit;
            queueKey(bit, true);
        }
    }

    /** Releases a held key; nothing if it is not held. */
    public void keyUp(int code) {
        int bit = bitOf(code);
        // An unknown code gives bit 0, which is never held, so nothing is queued.
        if ((heldBits & bit) != 0) {
            heldBits &= ~bit;
            queueKey(bit, false);
        }
    }

    private void queueKey(int bit, boolean press) {
        // Every bit is positive, at most 1 << 22, so the sign alone tells a press from a release.
        queue.add(press ? bit : -bit);
        if (press) {
            // Only presses are latched, so a key pressed and released between two updates still
            // shows once in isPressed.
            pressedBits |= bit;
        }
    }

    private static int bitOf(int code) {
        switch (code) {
            case 19:
                return 1 << 17;
            case 20:
                return 1 << 19;
            case 21:
                return 1 << 16;
            case 22:
                return 1 << 18;
            case 23:
            case 66:
                return 1 << 20;
            case 47:
                return 1 << 21;
            case 82:
                return 1 << 22;
            default:
                // Codes 7..16 give bits 0..9; code 12 gives 1 << 5.
                return code >= 7 && code <= 16 ? 1 << (code - 7) : 0;
        }
    }

    /** Latches the keys pressed since the last update for {@link #isPressed(int)}. */
    public void update() {
        // Replaced, not merged: a press shows in isPressed for exactly one update period.
        latchedBits = pressedBits;
        pressedBits = 0;
    }

    /** Whether the key went down between the last two updates (edge-triggered). */
    public boolean isPressed(int bit) {
        return (latchedBits & bit) != 0;
    }

    /** Starts a frame carrying the key events queued so far. */
    public InputFrame beginFrame() {
        // Reading does not remove: the events stay queued until the frame is applied, and a later
        // beginFrame would hand them on again.
        int count = queue.size();
        int[] bits = new int[count];
        boolean[] pressed = new boolean[count];
        for (int i = 0; i < count; i++) {
            int key = queue.get(i);
            bits[i] = Math.abs(key);
            pressed[i] = key > 0;
        }
        // Only the latest frame is kept; endFrame closes that one.
        return frame = new InputFrame(this, bits, pressed);
    }

    /** Removes the first count queued events, which a frame has handed on. */
    void consume(int count) {
        // Removes from the front, so events queued while the frame ran stay for the next one;
        // count must not exceed the queue size.
        queue.subList(0, count).clear();
    }

    /** Closes the frame; its events count as consumed even if handling failed before apply. */
    public void endFrame() {
        if (frame != null) {
            // apply does nothing the second time, so a frame the handler already applied is not
            // consumed twice.
            frame.apply(0);
            frame = null;
        }
    }
}
