package game.map;

import java.util.Arrays;

/**
 * Buffers of the HUD counters that the renderer creates on first use and clears every frame: the
 * bounce curve and the per-counter offsets of the icons and of the ones and tens digits.
 */
public final class HudState {

    public static int[] bounceCurve;

    public static int[][] digitOffsets;

    public static int[] iconOffsets;

    private HudState() {
    }

    /** Zeroes the offsets. */
    public static void clear(int[] offsets) {
        // Only the array passed in is zeroed, in place.
        Arrays.fill(offsets, 0);
    }

    /** Zeroes every row of the offsets. */
    public static void clearRows(int[][] offsets) {
        // Rows are zeroed in place and may differ in length. A null row throws
        // NullPointerException.
        for (int[] row : offsets) {
            Arrays.fill(row, 0);
        }
    }
}
