package ralrarex.android.ui;

/**
 * Options of a touch item. Every factory returns a fresh instance, because MapScreen changes the
 * options it is given (flags, scrollArea, scrollStep).
 *
 * Flags: 0x01 background (gets events for its area under whatever item is on top, never the
 * target), 0x04 capture (DRAG/SCROLL continue while the pointer is outside the item), 0x08
 * exclusive (the target while it contains the pointer, even under later items), 0x10 first tap
 * picks, second confirms (read by the game only).
 */
public class HitOptions {
    public int flags;
    /** {visibleCount, totalCount} of a scroll bar. */
    public int[] range;
    /** {x, y, width, height, min, max}: the pointer position mapped to a value, sent as SCROLL. */
    public int[] scrollArea;
    /** Pixels per DRAG step; 0 or less means {@link HitLayout#DEFAULT_STEP}. */
    public int scrollStep;

    /**
     * A fresh instance on every call, since MapScreen changes the options it receives; a shared
     * one would carry flags from item to item.
     */
    public static HitOptions withFlags(int flags) {
        HitOptions options = new HitOptions();
        options.flags = flags;
        return options;
    }

    public static HitOptions withRange(int[] range) {
        HitOptions options = new HitOptions();
        // The array is stored as given, not copied, so later writes to it show through.
        options.range = range;
        return options;
    }

    /** Options with the given flags and DRAG step; the third value is not used. */
    public static HitOptions create(int flags, int scrollStep, int unused) {
        // The third argument is dropped; a scrollStep of 0 or less falls back to DEFAULT_STEP.
        HitOptions options = withFlags(flags);
        options.scrollStep = scrollStep;
        return options;
    }
}
