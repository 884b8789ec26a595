package ralrarex.android.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import ralrarex.android.util.StreamUtil;

/**
 * Resource cache.
 */
public final class ResourceCache {

    /**
     * Resource cache mode.
     */
    protected static int cacheMode = 0;

    /**
     * Resource source mode.
     */
    protected static int sourceMode = 0;

    /**
     * Base resource path, without a trailing separator.
     */
    private static String basePath = null;

    /**
     * Cached resource keys.
     */
    private static Vector keys = new Vector();

    /**
     * Cached resource values, parallel to {@link #keys}.
     */
    private static Vector values = new Vector();

    /**
     * Cached resource data.
     */
    private String cachedData = null;

    /**
     * Opened resource source: 2 reads from the in-memory cache,
     * 3 reads from the class path.
     */
    private int source = 3;

    /**
     * Never read or written here.
     */
    private boolean opened = false;

    /**
     * Creates a resource cache.
     */
    private ResourceCache() {

    }

    /**
     * Sets the resource base path. This method also sets the resource cache
     * mode and the resource source mode.
     *
     * @param basePath The base resource path. This parameter may not be {@code null}.
     */
    public static void setBasePath(String basePath) {
        // Any call fixes both modes to these values whatever was set before.
        ResourceCache.cacheMode = 2;
        ResourceCache.sourceMode = 8;
        ResourceCache.basePath = basePath;

        // remove trailing path separator
        if (ResourceCache.basePath.endsWith("/")) {
            // Only one trailing slash is removed.
            ResourceCache.basePath =
                    ResourceCache.basePath.substring
                            (0, ResourceCache.basePath.length() - 1);
        }
    }

    /**
     * Gets the named resource.
     *
     * @param name The resource name. This parameter may not be {@code null}.
     * @return The resource data, or {@code null} if it is not found.
     */
    public static byte[] load(String name) throws IOException {
        ResourceCache resourceCache = null;
        try {
            resourceCache = new ResourceCache();
            return resourceCache.readBytes(name);
        } finally {
            // cachedData is always cleared, even when the read throws.
            if (resourceCache != null)
                resourceCache.cachedData = null;
        }
    }

    private byte[] readBytes(String name) throws IOException {
        byte[] data = null;
        // The source is fixed at 3 when an instance is made, so this branch is only reached if
        // that default changes.
        if (source == 2) {
            int index = -1;
            if (source == 2) {
                for (int i = 0; i < keys.size(); i++) {
                    if (name.compareTo((String) keys.elementAt(i)) == 0) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                data = (byte[]) values.elementAt(index);
            }
        } else if (source == 3) {

            InputStream in = null;
            try {
                // A name starting with "/" is looked up on the class path as given; any other name
                // gets "/res/drawable/" put in front. An empty name throws
                // StringIndexOutOfBoundsException here.
                if (name.substring(0, 1).equals("/")) {
                    in = getClass().getResourceAsStream(name);
                } else {
                    in = getClass().getResourceAsStream("/res/drawable/" + name);
                }
                // A resource that is not found leaves in null; what readAll returns then is up to
                // StreamUtil.
                data = StreamUtil.readAll(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
        return data;
    }
}
