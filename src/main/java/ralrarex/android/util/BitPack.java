package ralrarex.android.util;

/**
 * Packs two halves into one number and splits them again.
 */
public final class BitPack {

    private BitPack() {
    }

    /** Returns {high, low} halves of v as signed shorts. */
    public static short[] split(int v) {
        // 0x0001FFFF gives {1, -1}.
        return new short[] { (short) (v >>> 16), (short) v };
    }

    /** The inverse of {@link #split}. */
    public static int packShorts(short hi, short lo) {
        // lo is masked so a negative low half does not fill the high half with ones: (1, -1) gives
        // 0x0001FFFF again.
        return (hi << 16) | (lo & 0xFFFF);
    }

    /** Packs two ints into a long; the low int is masked so that (1, -1) is not -1. */
    public static long packLong(int hi, int lo) {
        return ((long) hi << 32) | (lo & 0xFFFFFFFFL);
    }
}
