package ralrarex.android.util;

import java.io.IOException;

/**
 * Thrown when stored data fails its check, so a damaged save counts as a load failure.
 */
public class LoadException extends IOException {

    public LoadException() {
        // A fixed message; as an IOException it is caught wherever load errors are.
        super("damaged record");
    }
}
