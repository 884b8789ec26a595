package ralrarex.android.util;

import java.util.ArrayList;

/**
 * String helpers.
 */
public final class StringUtil {

    /** The placeholder that {@link #replaceTokens} fills. */
    private static final String TOKEN = "%s";

    private StringUtil() {
    }

    /**
     * Splits on a literal delimiter. Every part is kept, empty ones included, so n delimiters give
     * n + 1 parts.
     */
    public static String[] split(String s, String delim) {
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        int at;
        // delim must not be empty: indexOf would find it again at start and the loop would never
        // end. "a,,b" on "," gives {"a", "", "b"}; "" gives {""}.
        while ((at = s.indexOf(delim, start)) != -1) {
            parts.add(s.substring(start, at));
            start = at + delim.length();
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    /** Left-pads with zeros to three characters; longer strings are returned unchanged. */
    public static String padZeros(String s) {
        StringBuilder sb = new StringBuilder(s);
        // "7" gives "007".
        while (sb.length() < 3) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * Fills the placeholders of a template, left to right, with the tab-separated values of args.
     * Inserted text is not scanned again; a placeholder without a value stays as it is.
     */
    public static String replaceTokens(String template, String args) {
        // Empty args still gives one empty value, so the first placeholder becomes "".
        String[] values = split(args, "\t");
        StringBuilder sb = new StringBuilder();
        int start = 0;
        // Values beyond the last placeholder are dropped: "%s of %s" with "3\t5" gives "3 of 5",
        // "%s-%s" with "1" gives "1-%s".
        for (int i = 0; i < values.length; i++) {
            int at = template.indexOf(TOKEN, start);
            if (at == -1) {
                break;
            }
            // The search runs on the template only, so a value holding "%s" is never filled.
            sb.append(template, start, at).append(values[i]);
            start = at + TOKEN.length();
        }
        return sb.append(template.substring(start)).toString();
    }
}
