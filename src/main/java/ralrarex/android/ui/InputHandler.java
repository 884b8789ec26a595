package ralrarex.android.ui;

import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** An image, decoded at its own pixel size (no density scaling). */
public final class InputHandler {
    private Bitmap bitmap;
    private final int width, height;

    private InputHandler(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The size is kept apart from the bitmap so getWidth and getHeight still answer after
        // dispose.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    /** Decodes PNG bytes; null or undecodable bytes throw an IOException naming the image. */
    public static InputHandler create(byte[] png, String name) throws IOException {
        // A null array skips decoding, so it fails in wrap with the same IOException as
        // undecodable bytes.
        return wrap(png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length, unscaled()), name);
    }

    /** Decodes a drawable resource of the application. */
    public static InputHandler create(int drawableId, String name) throws IOException {
        return wrap(BitmapFactory.decodeResource(AppContext.get().getResources(), drawableId, unscaled()), name);
    }

    private static BitmapFactory.Options unscaled() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this a resource is scaled to the screen density, and width and height would
        // differ from the file's.
        options.inScaled = false;
        return options;
    }

    private static InputHandler wrap(Bitmap bitmap, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("cannot decode image " + name);
        }
        return new InputHandler(bitmap);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Drops the pixels; drawing the image afterwards draws nothing. */
    public void dispose() {
        // The size fields stay, so layout code still sees the old dimensions.
        bitmap = null;
    }

    /** The pixels, or null once disposed. */
    Bitmap getBitmap() {
        return bitmap;
    }
}
