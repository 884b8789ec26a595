package ralrarex.android.util;

import java.util.zip.CRC32;

/**
 * The standard CRC-32 of a byte array.
 */
public final class Crc32 {

    private Crc32() {
    }

    /** Returns the CRC-32 (IEEE) of data, from 0 to 2^32 - 1. */
    public static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // The value already lies in 0..2^32 - 1, so it is never negative.
        return crc.getValue();
    }
}
