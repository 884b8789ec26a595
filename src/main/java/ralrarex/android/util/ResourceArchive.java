package ralrarex.android.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads data files that ship as the application's assets.
 */
public final class ResourceArchive {

    private AssetManager assets;

    public ResourceArchive(Context context) {
        assets = context.getAssets();
    }

    /** Reads the whole asset; a missing one throws IOException. */
    public byte[] readBytes(String name) throws IOException {
        InputStream in = assets.open(name);
        try {
            return StreamUtil.readAll(in);
        } finally {
            // Closed even when reading fails.
            in.close();
        }
    }

    /** Lets go of the asset manager; the archive is not read again. */
    public void release() {
        // readBytes cannot be used after this, since assets is null then.
        assets = null;
    }
}
