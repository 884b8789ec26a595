package ralrarex.android.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /** Reads exactly n bytes; throws EOFException when the stream ends first. */
    public static byte[] readFully(DataInputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        // Blocks until n bytes are read; a negative n throws when the array is made.
        in.readFully(data);
        return data;
    }

    /** Reads everything up to the end of the stream without closing it; null for a null stream. */
    public static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read may fill less than the buffer, so only the n bytes read are copied.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
