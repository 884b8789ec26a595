package net.valmedex.gamedev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ralrarex.android.ui.InputHandler;
import ralrarex.android.ui.ScreenView;
import ralrarex.input.KeyToggles;

/** The renderer through real frames: what it paints from the game state, and what keys do to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRendererTest {

    /** A colour no image or fill of the game uses: what a cleared screen holds. */
    private static final int CLEARED = 0xFF01FE02;

    /**
     * Copies the whole 240x240 screen. Pixel (x, y) is at index y * 240 + x.
     */
    private static int[] pixels() {
        Bitmap screen = ScreenView.get().getScreen();
        int[] p = new int[240 * 240];
        screen.getPixels(p, 0, 240, 0, 0, 240, 240);
        return p;
    }

    /** Pixels of the rectangle that differ between two screens. */
    private static int changed(int[] before, int[] after, int x, int y, int w, int h) {
        // x + w and y + h must not pass 240. Otherwise indexes run into the next row or past the
        // array.
        int n = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                if (before[j * 240 + i] != after[j * 240 + i]) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Clears the screen and runs a frame: the pixels of the rectangle that frame painted. */
    private static int paintedOnClear(int x, int y, int w, int h) {
        // Erasing to CLEARED first makes every pixel the frame draws count as changed, even one
        // matching the previous frame.
        ScreenView.get().getScreen().eraseColor(CLEARED);
        int[] cleared = pixels();
        AppHost.frames(1);
        return changed(cleared, pixels(), x, y, w, h);
    }

    /** Runs a frame of the current state, then one after open: the pixels that changed. close undoes open. */
    private static int paintedOver(Runnable open, Runnable close) {
        // This first frame settles the current state, so the count shows only what open changes.
        AppHost.frames(1);
        int[] base = pixels();
        open.run();
        AppHost.frames(1);
        int n = changed(base, pixels(), 0, 0, 240, 240);
        // close runs after counting, so the next check starts from the main scene again.
        close.run();
        return n;
    }

    @Test
    public void renderPaintsEachLayerFromState() throws Exception {
        AppHost.launch(1);
        // Keeps KeyToggles from flipping any toggle during these frames.
        KeyToggles.enabled = false;

        // the title scene
        Main.scene = 5;
        Main.menu = 0;
        Main.popupOpen = 0;
        Main.screenId = 0;
        Main.windowType = 0;
        // More than 90% of the screen must change: 240 * 240 * 9 / 10 = 51840 pixels.
        assertTrue("title", paintedOnClear(0, 0, 240, 240) > 240 * 240 * 9 / 10);

        // the main scene: background, one sprite, the HUD bar, the bottom panel
        Main.scene = 0;
        Main.dayLength = 100;
        Main.week = 53;
        Main.funds = 12345;
        Main.fanCount = 12;
        Main.spriteCount = 1;
        Main.orderReset = 1;
        Main.spriteActive[0] = 1;
        // The sprite starts hidden so the clears above paint none of it. Showing it below isolates
        // its 32x32 pixels.
        Main.spriteVisible[0] = 0;
        Main.spriteKind[0] = 0;
        Main.spriteX[0] = 100;
        Main.spriteY[0] = 100;
        Main.spriteWidth[0] = 32;
        Main.spriteHeight[0] = 32;
        // Each part needs over half its pixels painted: here 240 * 22 / 2 = 2640 of rows 0-21.
        assertTrue("HUD bar", paintedOnClear(0, 0, 240, 22) > 240 * 22 / 2);
        assertTrue("scene", paintedOnClear(0, 22, 240, 177) > 240 * 177 / 2);
        assertTrue("bottom panel", paintedOnClear(0, 202, 233, 38) > 233 * 38 / 2);
        int[] base = pixels();
        Main.spriteVisible[0] = 1;
        AppHost.frames(1);
        assertTrue("sprite", changed(base, pixels(), 100, 100, 32, 32) > 32 * 32 / 2);
        // Removes the sprite so it adds nothing to the overlay counts below.
        Main.spriteCount = 0;

        // an overlay window: window 14, the message
        Main.messageIndex = 0;
        Main.messageLines[0] = "Hello";
        Main.messageCharCount = 0;
        Main.portraitGroup = -1;
        Main.portraitIndex = -1;
        // Each overlay must change more than 5000 of the 57600 screen pixels.
        assertTrue("window 14", paintedOver(() -> Main.windowType = 14, () -> Main.windowType = 0) > 5000);

        // drawScreen: screen 26, the job change list
        Main.selectedStaff = 0;
        Main.jobOptionCount = 8;
        for (int i = 0; i < 8; i++) {
            Main.jobOptions[i] = i;
            Main.jobLevels[0][i] = 1;
        }
        Main.listOffset = 0;
        Main.cursor = 0;
        assertTrue("screen 26", paintedOver(() -> Main.screenId = 26, () -> Main.screenId = 0) > 5000);

        // drawSubScreens: screen 30, the sprite viewer
        Main.debugView = 0;
        assertTrue("screen 30", paintedOver(() -> Main.screenId = 30, () -> Main.screenId = 0) > 5000);

        // drawScreen3: screen 56
        assertTrue("screen 56", paintedOver(() -> Main.screenId = 56, () -> Main.screenId = 0) > 5000);
    }

    @Test
    public void keysSetCommandAndKeyStates() throws Exception {
        Main main = AppHost.launch(1);
        Main.scene = 0;
        Main.menu = 0;
        Main.popupOpen = 0;
        Main.screenId = 0;
        Main.windowType = 0;
        Main.stageFlags[0] = 0;
        Main.menuOpen = 0;
        Main.cancelPending = 0;
        // Cleared here because releasing select below must set it to 1.
        main.backRequested = 0;

        AppHost.keyDown(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, Main.command);
        assertEquals(1, Main.keyPressed);
        AppHost.keyUp(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, Main.keyPressed);

        AppHost.keyDown(KeyEvent.KEYCODE_1); // key bit 2
        assertEquals(1, Main.keyStates[1]);
        AppHost.keyUp(KeyEvent.KEYCODE_1);
        assertEquals(0, Main.keyStates[1]);

        AppHost.keyDown(KeyEvent.KEYCODE_ENTER); // select
        assertEquals(7, Main.command);
        AppHost.keyUp(KeyEvent.KEYCODE_ENTER);
        assertEquals("releasing select with nothing open asks to go back", 107, Main.command);
        assertEquals(1, main.backRequested);

        // no id is pending, so a release sends no input
        Main.keyTimer = 5;
        Main.renderer.release();
        assertEquals(5, Main.keyTimer);
    }

    /** The main scene under a window or screen, with nothing else open. */
    private static void openOverMainScene(int windowType, int screenId) throws Exception {
        AppHost.launch(1);
        KeyToggles.enabled = false;
        Main.scene = 0;
        Main.menu = 0;
        Main.popupOpen = 0;
        Main.dayLength = 100;
        Main.windowType = windowType;
        Main.screenId = screenId;
    }

    @Test
    public void shopListsScaleEachPriceByTheTownRate() throws Exception {
        openOverMainScene(16, 0);
        Main.listPage = 0;
        Main.listCount = 1;
        Main.listItems[0] = 0;
        Main.cursor = 0;
        Main.currentTown = 0;
        Main.heroPrices[0] = 200;
        Main.equipPrices[0] = 200;
        Main.equipPowers[0] = 0;
        for (int type = 2; type <= 3; type++) {
            Main.listType = type;
            // Reset to 100 on each pass, so base holds this list type's price at rate 100.
            Main.townPriceRates[0] = 100;
            AppHost.frames(1);
            int[] base = pixels();
            Main.townPriceRates[0] = 150;
            AppHost.frames(1);
            // 200 at rate 150 is 200 * 150 / 100 = 300. The price text in x 150-211, y 93-106 must
            // differ from the rate-100 frame.
            assertTrue("list " + type + " shows 300 at rate 150", changed(base, pixels(), 150, 93, 62, 14) > 0);
        }
    }

    @Test
    public void screensWithZeroTotalsStillRender() throws Exception {
        // screen 21: an item's share of all items on sale, none of which is
        openOverMainScene(0, 21);
        Main.screenMode = 0;
        Main.itemListCount = 1;
        Main.itemCount = 1;
        Main.itemList[0] = 0;
        Main.pageIndex = 0;
        Main.itemStates[0] = 0;
        AppHost.frames(1);

        // screen 32, page 2: each entry's share of a total of 0
        Main.screenId = 32;
        Main.page = 2;
        Main.entryCount = 2;
        Main.entryOrder[0] = 0;
        Main.entryOrder[1] = 1;
        Main.entryValues[0] = 0;
        Main.entryValues[1] = 0;
        Main.listOffset = 0;
        AppHost.frames(1);
    }

    @Test
    public void pointsShowTheirHundredsDigit() throws Exception {
        openOverMainScene(0, 51);
        Main.cursor = 0;
        Main.points = 123;
        // digit d is the 10x11 cell at (d * 10, 139); each column of this sheet has its own colour
        InputHandler sheet = Main.uiImage;
        int w = sheet.getWidth(), h = sheet.getHeight();
        int[] columns = new int[w * h];
        for (int i = 0; i < columns.length; i++) {
            // Each sheet pixel carries its column number in green, so a screen pixel tells which
            // sheet column was drawn there.
            columns[i] = 0xFF000000 | (i % w) << 8;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(columns, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Main.uiImage = InputHandler.create(png.toByteArray(), "columns");
        try {
            AppHost.frames(1);
            // The hundreds digit of 123 is 1, whose cell spans sheet x 10-19. Drawn from screen x
            // 163, screen x 164 shows sheet column 11.
            assertEquals("the digit 1 at x 163", 0xFF000000 | 11 << 8, pixels()[48 * 240 + 164]);
        } finally {
            Main.uiImage = sheet;
        }
    }

    @Test
    public void digitKeysWriteComboResultsInEditScreen() throws Exception {
        AppHost.launch(1);
        Main.scene = 0;
        Main.menu = 0;
        Main.windowType = 0;
        Main.stageFlags[0] = 1;
        Main.screenId = 99;
        Main.debugPage = 99;
        Main.typeCount = 8;
        Main.debugColumn = 2;
        Main.debugRow = 1;
        Main.debugScroll = 3;
        // Starts at 9 so each digit key's write shows.
        Main.comboResults[2][4] = 9;

        AppHost.key(KeyEvent.KEYCODE_3); // key bit 8
        // debugColumn 2 and debugRow 1 + debugScroll 3 pick the cell [2][4].
        assertEquals(3, Main.comboResults[2][4]);
        AppHost.key(KeyEvent.KEYCODE_5); // key bit 32
        assertEquals(5, Main.comboResults[2][4]);
        AppHost.key(KeyEvent.KEYCODE_0); // key bit 1: a cell value here, so the screen stays open
        assertEquals(0, Main.comboResults[2][4]);
        assertEquals(99, Main.screenId);
    }
}
