/*
 * Draws with Graphics onto a fresh 240x240 white ARGB bitmap before each test and reads pixels
 * back. It covers clip replacement, the edge rules of outlines and fills, blending against the
 * background, and how drawRegion cuts regions to the image and ignores null or disposed images.
 */
package ralrarex.android.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

    private static final int WHITE = 0xFFFFFFFF;

    private Bitmap bitmap;
    private Graphics g;

    @Before
    public void clearScreen() {
        bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(WHITE);
        g = new Graphics(bitmap);
    }

    @Test
    public void clipIsReplacedNotNarrowed() {
        // The second clip replaces the first; had they intersected, the fill at (100, 100) would
        // be cut away.
        g.setClip(10, 10, 5, 5);
        g.setClip(0, 0, 240, 240);
        g.setColor(Graphics.rgb(0, 0, 0));
        g.fillRect(100, 100, 4, 4);
        assertEquals(Color.BLACK, bitmap.getPixel(101, 101));

        // A clip of zero width lets nothing through.
        g.setClip(0, 0, 0, 10);
        g.fillRect(0, 0, 50, 50);
        assertEquals(WHITE, bitmap.getPixel(0, 0));
    }

    @Test
    public void rectanglesFollowThePixelRules() {
        g.setColor(Graphics.rgb(0, 0, 0));
        // The outline covers w + 1 by h + 1 pixels: x 10 to 14 and y 10 to 13, leaving the inside,
        // (12, 11), untouched.
        g.drawRect(10, 10, 4, 3);
        assertEquals(Color.BLACK, bitmap.getPixel(14, 13));
        assertEquals(WHITE, bitmap.getPixel(15, 13));
        assertEquals(WHITE, bitmap.getPixel(12, 11));

        // A zero or negative size paints nothing, and fillRect(50, 50, 2, 2) covers only x and y
        // 50 to 51.
        g.fillRect(50, 50, 0, 10);
        g.fillRect(50, 50, 10, -1);
        assertEquals(WHITE, bitmap.getPixel(50, 50));
        g.fillRect(50, 50, 2, 2);
        assertEquals(WHITE, bitmap.getPixel(52, 51));
    }

    @Test
    public void blendModeOneMixesWithTheBackground() {
        g.setColor(Graphics.rgb(0, 0, 0));
        // Black at mode 1 with these factors over white gives red near 127; the check allows a
        // difference of 2.
        g.setBlendMode(1, 128, 127);
        g.fillRect(0, 0, 4, 4);
        int red = Color.red(bitmap.getPixel(1, 1));
        assertEquals(127, red, 2);

        // Mode 0 with 255 paints opaque black again.
        g.setBlendMode(0, 255, 0);
        g.fillRect(0, 0, 4, 4);
        assertEquals(Color.BLACK, bitmap.getPixel(1, 1));
    }

    @Test
    public void regionsAreCutToTheImageAndNullImagesDrawNothing() throws Exception {
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        InputHandler image = InputHandler.create(png.toByteArray(), "red");

        // Destination (20, 20) with source corner (4, 4) and size 10: only four of the eight
        // source columns remain, so painting stops at x 23.
        g.drawRegion(image, 20, 20, 4, 4, 10, 10);
        assertEquals(Color.RED, bitmap.getPixel(23, 23));
        assertEquals("past the image edge", WHITE, bitmap.getPixel(24, 24));

        // A null image and a disposed one both draw nothing and do not throw.
        g.drawRegion(null, 0, 0, 0, 0, 8, 8);
        image.dispose();
        g.drawRegion(image, 0, 0, 0, 0, 8, 8);
        assertEquals(WHITE, bitmap.getPixel(1, 1));
    }
}
