package game.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.valmedex.gamedev.AppHost;
import net.valmedex.gamedev.Main;

import ralrarex.android.ui.HitItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Touch items on the job list of screen 26, through real frames: six type-9 rows
 * (0x30000 | row, flag 16 while listOffset + row < jobOptionCount) at y 109 + 16 * row, x 27..107,
 * and the 0x50000 scroll bar at x 123, y 102, height 107 over {6, jobOptionCount}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapScreenTest {

    /**
     * Inside the rows' x range 27..107.
     */
    private static final int ROW_X = 60;

    /** Centre of a middle row's touch area once the overlapping rows have split their strips. */
    private static int rowY(int row) {
        // Row 3 gives 164.
        return 116 + 16 * row;
    }

    @Before
    public void openJobList() throws Exception {
        // Launch 1 is a fresh start, so the fields set below are not overwritten by a load.
        AppHost.launch(1);
        Main.scene = 0;
        Main.menu = 33;
        Main.popupOpen = 0;
        Main.windowType = 0;
        Main.screenId = 26;
        Main.dayLength = 100;
        Main.selectedStaff = 0;
        Main.jobOptionCount = 12;
        // Twelve options against six visible rows, so the list can scroll.
        for (int i = 0; i < 12; i++) {
            Main.jobOptions[i] = i;
            Main.jobLevels[0][i] = 1;
        }
        Main.listOffset = 0;
        Main.cursor = 0;
        Main.stageFlags[0] = 0;
        // a screen is open, so releasing select raises no back request (command 107)
        Main.menuOpen = 1;
        Main.command = 0;
        MapScreen.reset();
        // Two frames lay the list out before any touch.
        AppHost.frames(2);
    }

    @Test
    public void tapOnRowMovesCursor() throws Exception {
        AppHost.tap(ROW_X, rowY(3));
        assertEquals(3, Main.cursor);
        // Row items carry flag 16, so a first tap on an unpicked row gives no command.
        assertEquals("the first tap only picks the row", 0, Main.command);
    }

    @Test
    public void tapWithinOneFrameIsNotLost() throws Exception {
        // Down and up before any frame: the next poll replays the down at this point and the one
        // after it the up.
        AppHost.touch(ROW_X, rowY(4), true);
        AppHost.touch(ROW_X, rowY(4), false);
        AppHost.frames(3);
        assertEquals(4, Main.cursor);
    }

    @Test
    public void secondTapOnPickedRowPressesSelect() throws Exception {
        AppHost.tap(ROW_X, rowY(2));
        assertEquals(0, Main.command);
        AppHost.tap(ROW_X, rowY(2));
        assertEquals(2, Main.cursor);
        assertEquals("select (key 66, bit 1 << 20) gives command 7", 7, Main.command);
    }

    @Test
    public void dragOnScrollBarMovesListOffset() throws Exception {
        // thumb: 107 * 6 / 12 = 53 px at y 102; a held bar steps (107 - 53) / (12 - 6) = 9 px
        AppHost.touch(125, 120, true);
        AppHost.frames(1);
        // Moving 27 px, from y 120 to 147, is three 9 px steps, so listOffset becomes 3.
        AppHost.touch(125, 147, true);
        AppHost.frames(1);
        AppHost.touch(125, 147, false);
        AppHost.frames(2);
        assertEquals(3, Main.listOffset);
        // Dragging the bar scrolls without moving the cursor.
        assertEquals(0, Main.cursor);
    }

    @Test
    public void tapOnEmptySpaceClearsPick() throws Exception {
        AppHost.tap(ROW_X, rowY(2));
        // (200, 60) is right of the rows and above the bar, so it hits no item.
        AppHost.tap(200, 60);
        AppHost.tap(ROW_X, rowY(2));
        assertEquals("the row is picked again, not confirmed", 0, Main.command);
        AppHost.tap(ROW_X, rowY(2));
        assertEquals(7, Main.command);
    }

    @Test
    public void heldType11ItemWithoutOptionsCoversTheScreen() {
        // one layout window makes a type 11 item with no options, the next runs with it pressed
        MapScreen.updateSelection();
        MapScreen.createItem(11, 100, 60, 40, 20);
        MapScreen.layoutAll();
        // Inside the item's 100..140 by 60..80 box, before the next layout window.
        AppHost.touch(120, 70, true);
        MapScreen.updateSelection();
        HitItem held = MapScreen.createItem(11, 100, 60, 40, 20);
        MapScreen.layoutAll();
        // Twice the 240 px screen.
        assertEquals(480, held.height);
        assertTrue("a held type 11 item gets flag 8", held.hasFlag(0x8));
    }

    @Test
    public void firstTapOnAFilledStaffRowOfTheSecondTabOnlyPicksIt() throws Exception {
        // menu 11's rows are type 8 at y 93 + 16 * row; 8 staff fill all six rows
        Main.screenId = 0;
        Main.menu = 11;
        Main.listPage = 1;
        Main.listCount = 8;
        Main.listOffset = 0;
        for (int i = 0; i < 8; i++) {
            Main.listItems[i] = i;
            Main.staffIds[i] = i;
            Main.maxStamina[i] = 100;
        }
        AppHost.frames(2);
        // y 148 lies in row 3's strip, which starts at 93 + 16 * 3 = 141.
        AppHost.tap(ROW_X, 100 + 16 * 3);
        assertEquals(3, Main.cursor);
        assertEquals("the first tap only picks the row", 0, Main.command);
    }
}
