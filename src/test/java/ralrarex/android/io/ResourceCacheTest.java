/*
 * Loads a probe resource by bare name and by a path under /res/drawable/, both giving the same
 * bytes, and gets null, not an exception, for an absent name.
 */
package ralrarex.android.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.Test;

public class ResourceCacheTest {

    @Test
    public void loadsByPlainAndAbsoluteNameAndNullWhenMissing() throws IOException {
        assertEquals("probe", new String(ResourceCache.load("probe.txt"), "UTF-8"));
        assertEquals("probe", new String(ResourceCache.load("/res/drawable/probe.txt"), "UTF-8"));
        assertNull(ResourceCache.load("missing.png"));
    }
}
