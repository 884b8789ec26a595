/*
 * Starts Main and checks the three ways a launch can end. AppHost.launch(0) finishes the activity
 * before any resources load. AppHost.launch(1) loads data.txt, whose fixed line offsets are
 * compared with Main's static arrays, and paints the title screen. A missing data file shows an
 * error dialog, and its button finishes the activity, after which frames no longer paint.
 */
package net.valmedex.gamedev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import ralrarex.android.ui.ScreenView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void firstLaunchQuitsOnTheLicenceRefusal() throws Exception {
        // With argument 0 the activity is finishing and resourcesLoaded stays 0, so the launch
        // stops before loading.
        Main main = AppHost.launch(0);

        assertTrue(main.isFinishing());
        assertEquals(0, Main.resourcesLoaded);
    }

    @Test
    public void launchBehindTheCheckLoadsTheDataAndShowsTheTitle() throws Exception {
        Main main = AppHost.launch(1);

        assertFalse(main.isFinishing());
        assertEquals(1, Main.resourcesLoaded);
        assertTrue("frames advance frameCount", Main.frameCount > 0);
        // data.txt is decoded as GBK and split on CRLF, so lines[n] is line n counted from 0.
        String[] lines = new String(Files.readAllBytes(Paths.get("src/main/assets/data.txt")),
                Charset.forName("GBK")).split("\r\n");
        assertEquals(Integer.parseInt(lines[2500]), Main.baseParams[0]);
        assertEquals(Integer.parseInt(lines[2980 + 16 * 2 + 5]), Main.paramMatrix[2][5]);
        String[] map = lines[3239].split("_");
        int width = Integer.parseInt(map[0]);
        assertEquals(map[2].charAt(width + 1) - '0', Main.comboResults[1][1]);

        Bitmap title = BitmapFactory.decodeResource(main.getResources(), R.drawable.title1);
        // One pixel of the title drawable must match the screen at the same point.
        assertEquals(title.getPixel(120, 100), ScreenView.get().getScreen().getPixel(120, 100));
        // A tap at (120, 187) in 240x240 screen coordinates moves the title cursor to 1.
        AppHost.tap(120, 187);
        assertEquals(1, Main.cursor);
    }

    @Test
    public void missingDataFileShowsTheErrorAndQuits() throws Exception {
        // dataFiles is static, so the original name is kept and restored in finally for later
        // tests.
        String dataFile = Main.dataFiles[0];
        Main.dataFiles[0] = "missing.txt";
        try {
            // The activity is built directly here, not through AppHost, so launchCount and
            // resourcesLoaded are set by hand.
            Main.launchCount = 1;
            Main.resourcesLoaded = 0;
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            AlertDialog dialog = null;
            // Loading does not finish synchronously: this polls up to 1000 frames, 5 ms apart,
            // until a dialog appears.
            for (int i = 0; i < 1000 && dialog == null; i++) {
                AppHost.frames(1);
                Thread.sleep(5);
                dialog = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertNotNull(dialog);
            assertEquals(main.getString(R.string.ERROR), shadowOf(dialog).getTitle().toString());
            assertEquals(main.getString(R.string.ERROR_MESSAGE_LOADING_ERROR), shadowOf(dialog).getMessage().toString());

            // The positive button should finish the activity; the second loop polls for that the
            // same way.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 1000 && !main.isFinishing(); i++) {
                AppHost.frames(1);
                Thread.sleep(5);
            }
            assertTrue(main.isFinishing());
            Bitmap screen = ScreenView.get().getScreen();
            // A magenta fill that survives three more frames shows nothing paints once the
            // activity is finishing.
            screen.eraseColor(Color.MAGENTA);
            AppHost.frames(3);
            assertEquals(Color.MAGENTA, screen.getPixel(120, 120));
        } finally {
            Main.dataFiles[0] = dataFile;
        }
    }
}
