package ralrarex.android.util;

/**
 * Scrambles record files in place, so that they are not plain text on the device. Each byte is
 * XORed with a key derived from its position; unscramble is the exact inverse.
 */
public final class Scrambler {

    private Scrambler() {
    }

    public static void scramble(byte[] data) {
        apply(data);
    }

    public static void unscramble(byte[] data) {
        apply(data);
    }

    /** XOR is its own inverse, so one keystream serves both directions. */
    private static void apply(byte[] data) {
        // The key restarts at 0x5A on every call, so each byte's key depends only on its index:
        // byte 1 uses (90 * 31 + 17) & 0xFF = 0xF7.
        int key = 0x5A;
        for (int i = 0; i < data.length; i++) {
            data[i] ^= (byte) key;
            key = (key * 31 + 17) & 0xFF;
        }
    }
}
