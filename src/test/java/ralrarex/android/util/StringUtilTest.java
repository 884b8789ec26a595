/*
 * split keeps every empty piece, including a trailing one, takes the delimiter literally rather
 * than as a pattern, and returns the whole input when the delimiter is absent. replaceTokens fills
 * each %s in order from tab-separated values, does not rescan inserted text, and leaves an
 * unfilled %s as it is.
 */
package ralrarex.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void splitKeepsEmptyPartsAndTakesTheDelimiterLiterally() {
        assertArrayEquals(new String[] {"a", "", "b", ""}, StringUtil.split("a||b|", "|"));
        assertArrayEquals(new String[] {"one line"}, StringUtil.split("one line", "<br>"));
        assertArrayEquals(new String[] {"a", "b"}, StringUtil.split("a.b", "."));
    }

    @Test
    public void replaceTokensFillsInOrderInOnePass() {
        assertEquals("Year 2, month 3", StringUtil.replaceTokens("Year %s, month %s", "2\t3"));
        assertEquals("name %s here", StringUtil.replaceTokens("name %s", "%s here"));
        assertEquals("a 1 b %s", StringUtil.replaceTokens("a %s b %s", "1"));
    }
}
