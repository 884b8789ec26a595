package ralrarex.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Draws on a bitmap in the game's 240x240 logical space. Null or disposed images and empty sizes
 * draw nothing, source rectangles are cut to the image, and nothing here throws.
 */
public class Graphics {
    /** drawString anchor: the text starts at x. */
    public static final int LEFT = 0;
    /** drawString anchor: the text is centred on x. */
    public static final int HCENTER = 1;
    /** drawString anchor: the text ends at x. */
    public static final int RIGHT = 4;
    /** Pixels from the top of a 12-pixel text line to its baseline. */
    private static final int TEXT_ASCENT = 10;

    private final Canvas canvas;
    private final Paint paint = new Paint();
    /**
     * The save count before any clip, so setClip can return to it and drop the previous clip.
     */
    private final int baseSaveCount;
    private final Rect source = new Rect();
    private final RectF destination = new RectF();
    private int color = 0xFF000000;
    private int alpha = 255;
    private boolean filtering;
    private boolean secondPass;

    public Graphics(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
        baseSaveCount = canvas.getSaveCount();
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(12);
    }

    /**
     * Each component is masked to 8 bits, so rgb(255, 128, 0) is 0xFFFF8000 and 256 wraps to 0.
     */
    public static int rgb(int r, int g, int b) {
        return 0xFF000000 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
    }

    /** The colour is opaque; translucency comes only from the blend mode. */
    public void setColor(int rgb) {
        // ORing in 0xFF000000 overrides any alpha in the argument: 0x80FF0000 becomes 0xFFFF0000.
        color = 0xFF000000 | rgb;
    }

    /**
     * Mode 1 draws with srcAlpha over the background (dst' = src*srcAlpha/255 + dst*(255-srcAlpha)/255;
     * callers pass dstAlpha = 255 - srcAlpha). Every other mode draws opaque.
     */
    public void setBlendMode(int mode, int srcAlpha, int dstAlpha) {
        // prepare applies this alpha to every fill, line, text and bitmap draw until the mode
        // changes.
        alpha = mode == 1 ? srcAlpha : 255;
    }

    public boolean isFiltering() {
        return filtering;
    }

    /** Whether drawScaledRegion samples bilinearly; off by default. */
    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    /** True while a frame that was already drawn once is drawn again without a game tick. */
    public boolean isSecondPass() {
        return secondPass;
    }

    public void setSecondPass(boolean secondPass) {
        this.secondPass = secondPass;
    }

    /** Replaces the clip; a width or height of 0 clips everything. */
    public void setClip(int x, int y, int width, int height) {
        // Restoring first keeps saves from stacking; without it the new clipRect would only
        // intersect the old clip.
        canvas.restoreToCount(baseSaveCount);
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
    }

    /** Fills x..x+width-1 by y..y+height-1. */
    public void fillRect(int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            fill(x, y, x + width, y + height);
        }
    }

    /** Outlines x..x+width by y..y+height, width+1 by height+1 pixels. */
    public void drawRect(int x, int y, int width, int height) {
        // A width and height of 0 still draw a single pixel at (x, y).
        if (width < 0 || height < 0) {
            return;
        }
        // The top and bottom rows span the full width, and the sides cover only the rows between
        // them, so no pixel is filled twice and a translucent outline blends evenly.
        fill(x, y, x + width + 1, y + 1);
        fill(x, y + height, x + width + 1, y + height + 1);
        fill(x, y + 1, x + 1, y + height);
        fill(x + width, y + 1, x + width + 1, y + height);
    }

    private void fill(int left, int top, int right, int bottom) {
        prepare(Paint.Style.FILL);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /** A one-pixel line including both end points. */
    public void drawLine(int x1, int y1, int x2, int y2) {
        prepare(Paint.Style.STROKE);
        // Width 0 is a hairline, exactly one pixel wide at any scale.
        paint.setStrokeWidth(0);
        // The 0.5 offsets put the line through pixel centres rather than pixel corners.
        canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
        // drawLine leaves out the end point, so it is drawn here.
        canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
    }

    /**
     * Draws text in the current colour with its top at y. Characters sit on a fixed pitch, 6 pixels
     * for ASCII and half-width katakana and 12 for the rest, so the widths match {@link #stringWidth}.
     *
     * @param anchor {@link #LEFT}, {@link #HCENTER} or {@link #RIGHT}
     */
    public void drawString(String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        // RIGHT is tested first, so RIGHT | HCENTER acts as RIGHT.
        if ((anchor & RIGHT) != 0) {
            x -= stringWidth(s);
        } else if ((anchor & HCENTER) != 0) {
            // Integer halving: "abc" is 18 wide and starts at x - 9.
            x -= stringWidth(s) / 2;
        }
        prepare(Paint.Style.FILL);
        for (int i = 0; i < s.length(); i++) {
            // One character per call so each lands on the fixed pitch, whatever advance the font
            // itself gives.
            canvas.drawText(s, i, i + 1, x, y + TEXT_ASCENT, paint);
            x += charWidth(s.charAt(i));
        }
    }

    /** The width of the text in the game's 12-pixel font. */
    public static int stringWidth(String s) {
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            width += charWidth(s.charAt(i));
        }
        return width;
    }

    private static int charWidth(char c) {
        // 0xFF61 to 0xFF9F is the half-width katakana block.
        return c < 0x80 || c >= 0xFF61 && c <= 0xFF9F ? 6 : 12;
    }

    /** Copies the source rectangle (sx, sy, width, height) of the image to (dx, dy) at 1:1. */
    public void drawRegion(InputHandler image, int dx, int dy, int sx, int sy, int width, int height) {
        blit(image, dx, dy, width, height, sx, sy, width, height, false);
    }

    /** Draws the source rectangle of the image scaled into the destination rectangle. */
    public void drawScaledRegion(InputHandler image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh) {
        blit(image, dx, dy, dw, dh, sx, sy, sw, sh, filtering);
    }

    private void blit(InputHandler image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, boolean filter) {
        Bitmap bitmap = image == null ? null : image.getBitmap();
        if (bitmap == null || dw <= 0 || dh <= 0 || sw <= 0 || sh <= 0) {
            return;
        }
        // The part of the source inside the image, and the matching part of the destination.
        int left = Math.max(sx, 0), top = Math.max(sy, 0);
        int right = Math.min(sx + sw, bitmap.getWidth()), bottom = Math.min(sy + sh, bitmap.getHeight());
        if (left >= right || top >= bottom) {
            return;
        }
        float scaleX = (float) dw / sw, scaleY = (float) dh / sh;
        source.set(left, top, right, bottom);
        destination.set(dx + (left - sx) * scaleX, dy + (top - sy) * scaleY, dx + (right - sx) * scaleX, dy + (bottom - sy) * scaleY);
        prepare(Paint.Style.FILL);
        // Set on every blit because drawRegion always passes false.
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(bitmap, source, destination, paint);
    }

    private void prepare(Paint.Style style) {
        // The one paint serves every draw kind, so style, colour and alpha are reset on each call.
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAlpha(alpha);
    }
}
