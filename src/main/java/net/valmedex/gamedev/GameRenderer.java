package net.valmedex.gamedev;

import static net.valmedex.gamedev.Main.*;

import java.io.IOException;
import ralrarex.android.util.StringUtil;
import ralrarex.android.ui.HitOptions;
import ralrarex.android.ui.Graphics;
import game.map.MapScreen;
import game.SourceInfo;
import game.LoadingThread;
import game.map.HudState;
import ralrarex.android.io.ResourceCache;
import ralrarex.android.ui.AppContext;
import ralrarex.android.ui.InputHandler;
import ralrarex.android.ui.InputPoller;
import ralrarex.android.ui.MenuSettings;
import ralrarex.android.ui.MessageDialog;
import ralrarex.android.ui.ScreenView;
import ralrarex.android.util.ResourceArchive;
import ralrarex.input.KeyToggles;

public final class GameRenderer {

    private int pendingId = Integer.MAX_VALUE;

    private int currentId = Integer.MAX_VALUE;

    /** Owning game instance. */
    final Main game;

	private int     phase;

    public GameRenderer(Main main) {
        this.game = main;
        Main.renderMode = 1;
    }

    /**
     * Draws whichever overlay window Main.windowType selects (14 message, 15 dialog, 16 list, 17
     * fight, 18 menu). Each block tests windowType on its own, so only the matching one paints.
     * All state is read from static fields on Main and is not changed here, except
     * messageCharCount, which advances in the window 14 block.
     */
    private void paintScreen(Graphics g) throws IOException {
        if (Main.windowType == 14) {
            // the message is revealed three characters per frame until all four lines are shown
            if (!g.isSecondPass()) {
                // The counter grows by 3 per frame but can pass the total length. The next check
                // clamps it back so the substring calls further down never read past the end of
                // the text.
                if (Main.messageCharCount < (Main.messageLines[Main.messageIndex * 4 + 0]
                        + Main.messageLines[Main.messageIndex * 4 + 1]
                        + Main.messageLines[Main.messageIndex * 4 + 2]
                        + Main.messageLines[Main.messageIndex * 4 + 3]).length()) {
                    Main.messageCharCount = Main.messageCharCount + 3;
                }
                // Clamps the reveal counter to the total length. With lines of 10, 10, 10 and 1
                // characters (31 in all), a count of 30 becomes 33 and is cut back to 31.
                if (Main.messageCharCount > (Main.messageLines[Main.messageIndex * 4 + 0]
                        + Main.messageLines[Main.messageIndex * 4 + 1]
                        + Main.messageLines[Main.messageIndex * 4 + 2]
                        + Main.messageLines[Main.messageIndex * 4 + 3]).length()) {
                    Main.messageCharCount = (Main.messageLines[Main.messageIndex * 4 + 0]
                            + Main.messageLines[Main.messageIndex * 4 + 1]
                            + Main.messageLines[Main.messageIndex * 4 + 2]
                            + Main.messageLines[Main.messageIndex * 4 + 3]).length();
                }
            }
            Main.drawWindow(
                    g,
                    204,
                    132,
                    0,
                    Main.texts[1896]);
            Main.drawPanel(g, 25, 81, 214, 158);
            // Clears the items in group 2 on every frame so that hit areas from the last frame do
            // not stay active. Window 15 builds this group again when it shows its single button.
            MapScreen.clearItems(2);
            // Both indices negative means no portrait is drawn. A group of -2 draws a fixed sprite
            // in its place. Any other negative pair draws nothing.
            if (Main.portraitGroup < 0 && Main.portraitIndex < 0) {
                if (Main.portraitGroup == -2) {
                    Main.drawImage(g, Main.uiImage, 182, 161, 189, 0, 27, 21);
                }
            } else {
                // The last argument switches between frames 8 and 9 every 6 frames, so the
                // portrait animates while the message shows.
                game.drawPortrait(g, 182, 150, Main.portraitGroup, Main.portraitIndex, Main.frameCount / 6 % 2 + 8);
            }
            Main.drawImage(g, Main.uiImage, 170, 155, 115, 0, 7, 6);

            // Splits the revealed character count across the four lines so each line is cut at the
            // right point. With lines of 10 and 8 characters and a count of 14, line 0 shows 10
            // characters, line 1 shows 4, and lines 2 and 3 show none.
            int[] shownChars = new int[4];
            // Each branch fills the earlier lines completely and puts the remainder on the first
            // line that is not yet full. Unset entries stay at 0, so those lines draw as empty
            // substrings.
            if (Main.messageCharCount <= Main.messageLines[Main.messageIndex * 4 + 0].length()) {
                shownChars[0] = Main.messageCharCount;
            } else if (Main.messageCharCount <= Main.messageLines[Main.messageIndex * 4 + 0].length()
                    + Main.messageLines[Main.messageIndex * 4 + 1].length()) {
                shownChars[0] = Main.messageLines[Main.messageIndex * 4 + 0].length();
                shownChars[1] = Main.messageCharCount
                        - Main.messageLines[Main.messageIndex * 4 + 0].length();
            } else if (Main.messageCharCount <= Main.messageLines[Main.messageIndex * 4 + 0].length()
                    + Main.messageLines[Main.messageIndex * 4 + 1].length()
                    + Main.messageLines[Main.messageIndex * 4 + 2].length()) {
                shownChars[0] = Main.messageLines[Main.messageIndex * 4 + 0].length();
                shownChars[1] = Main.messageLines[Main.messageIndex * 4 + 1].length();
                shownChars[2] = Main.messageCharCount
                        - Main.messageLines[Main.messageIndex * 4 + 0].length()
                        - Main.messageLines[Main.messageIndex * 4 + 1].length();
            } else {
                shownChars[0] = Main.messageLines[Main.messageIndex * 4 + 0].length();
                shownChars[1] = Main.messageLines[Main.messageIndex * 4 + 1].length();
                shownChars[2] = Main.messageLines[Main.messageIndex * 4 + 2].length();
                shownChars[3] = Main.messageCharCount
                        - Main.messageLines[Main.messageIndex * 4 + 0].length()
                        - Main.messageLines[Main.messageIndex * 4 + 1].length()
                        - Main.messageLines[Main.messageIndex * 4 + 2].length();
            }
            Main.setColor(
                    g,
                    30, 70, 170);
            // Lines are spaced 16 pixels apart, starting at y=102.
            for (int i = 0; i <= 3; i++) {
                Main.drawString(
                        g,
                        Main.messageLines[Main.messageIndex * 4 + i].substring(0,
                                shownChars[i]), 36, i * 16 + 102);
            }
            // The blinking marker shows only once the whole message is revealed. Its source height
            // alternates between 0 and 3 every 8 frames.
            if ((Main.messageLines[Main.messageIndex * 4 + 0]
                    + Main.messageLines[Main.messageIndex * 4 + 1]
                    + Main.messageLines[Main.messageIndex * 4 + 2]
                    + Main.messageLines[Main.messageIndex * 4 + 3]).length() <= Main.messageCharCount) {
                Main.drawImage(
                        g,
                        Main.uiImage,
                        197,
                        149,
                        60,
                        0,
                        6,
                        Main.frameCount / 8 % 2 * 3);
            }
            Main.setColor(
                    g,
                    60, 100, 200);
            Main.drawAlignedString(
                    g,
                    Main.messageCaption, 104, 178, -1);
        }
        if (Main.windowType == 15) {
            Main.drawWindow(
                    g,
                    200, 110, 0, Main.texts[1895]);
            Main.drawPanel(
                    g,
                    26,
                    90,
                    213,
                    148);
            Main.setColor(
                    g,
                    30, 30, 30);
            // Dialog ids 1 to 49 are two-line messages held in pairs of texts, at 1600+2*id and
            // the next index. For example, id 3 uses texts 1606 and 1607.
            if (Main.dialogId > 0 && Main.dialogId < 50) {
                Main.drawAlignedString(
                        g,
                        Main.texts[Main.dialogId * 2 + 1600],
                        120,
                        117,
                        -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[Main.dialogId * 2 + 1600 + 1],
                        120,
                        133,
                        -1);
            }
            // Dialog ids 50 to 99 are one-line messages at 1650+id. For example, id 50 uses text
            // 1700.
            if (Main.dialogId >= 50 && Main.dialogId < 100) {
                Main.drawAlignedString(
                        g,
                        Main.texts[Main.dialogId + 1700 - 50],
                        120,
                        125,
                        -1);
            }
            // Ids from 150 upward are fixed messages with their own text indices. They also switch
            // the buttons below from one to two.
            if (Main.dialogId == 150) {
                Main.drawAlignedString(
                        g,
                        Main.texts[2006],
                        120,
                        126,
                        -1);
            }
            if (Main.dialogId == 151) {
                Main.drawAlignedString(
                        g,
                        Main.texts[2007],
                        120,
                        117,
                        -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[2008],
                        120,
                        135,
                        -1);
            }
            if (Main.dialogId == 152) {
                Main.drawAlignedString(
                        g,
                        Main.texts[2009],
                        120,
                        126,
                        -1);
            }
            if (Main.dialogId == 153) {
                Main.drawAlignedString(
                        g,
                        Main.texts[2010],
                        120,
                        117,
                        -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[2011],
                        120,
                        135,
                        -1);
            }
            if (Main.dialogId == 154) {
                Main.drawAlignedString(
                        g,
                        Main.texts[2012],
                        120,
                        117,
                        -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[2013],
                        120,
                        135,
                        -1);
            }
            if (Main.dialogId == 155) {
                Main.drawAlignedString(
                        g,
                        Main.texts[2014],
                        120,
                        117,
                        -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[2015],
                        120,
                        135,
                        -1);
            }
            // Fills the event name into the template from texts[1094].
            if (Main.dialogId == 200) {
                Main.drawAlignedString(
                        g,
                        StringUtil.replaceTokens(Main.texts[1094],
                                Main.eventNames[Main.eventId]), 120,
                        117, -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[2072],
                        120,
                        135,
                        -1);
            }
            // Fills the selected town's name into the template from texts[1095].
            if (Main.dialogId == 201) {
                Main.drawAlignedString(
                        g,
                        StringUtil.replaceTokens(Main.texts[1095],
                                Main.townNames[Main.selectedTown]), 120,
                        117, -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[2016],
                        120,
                        133,
                        -1);
            }
            // Ids below 150 get a single confirm button. The hit area created for it covers the
            // whole 240x240 screen, so a tap anywhere closes the dialog. Higher ids get two
            // choices.
            if (Main.dialogId < 150) {

                Main.setColor(
                        g,
                        175, 175, 255);
                Main.fillRect(
                        g,
                        101,
                        155,
                        38,
                        14);
                Main.setColor(
                        g,
                        0,
                        0,
                        0);
                Main.drawAlignedString(
                        g,
                        Main.texts[1916], 120, 168, -1);
                MapScreen.createItem(
                        2,
                        0,
                        0,
                        240,
                        240);
            } else {

                Main.setColor(
                        g,
                        175, 175, 255);
                // Highlights the chosen option. The labels are centred at x=88 and x=152, 64
                // apart, and the highlight is 50 wide, so it starts 25 pixels left of the centre:
                // 63 for choice 0 and 127 for choice 1.
                Main.fillRect(
                        g,
                        Main.choiceIndex * 64 + 88 - 25,
                        155,
                        50,
                        14);
                Main.setColor(
                        g,
                        0,
                        0,
                        0);
                Main.drawAlignedString(
                        g,
                        Main.texts[1917], 88, 168, -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[1918], 152, 168, -1);
                // The ids 65536 and 65537 are 0x10000 plus the choice index, which lets the
                // handler tell the two choices apart by their low bits.
                MapScreen.createItemWithOffset(
                        3,
                        56,
                        147,
                        64,
                        32,
                        65536);
                MapScreen.createItemWithOffset(
                        3,
                        120,
                        147,
                        64,
                        32,
                        65537);
            }
        }
        if (Main.windowType == 16) {
            // Lists 2, 3, 4, 5 and 7 are paged, and their title gets "page/pages" added. With 6
            // rows per page and listCount 13, the page count is (13-1)/6+1 = 3. If listCount is 0
            // this still shows 1 page.
            String shopTitle = Main.texts[Main.listType + 1750];
            Main.drawWindow(
                    g,
                    218,
                    170,
                    11,
                    (Main.listType == 2 || Main.listType == 3
                            || Main.listType == 4
                            || Main.listType == 5 || Main.listType == 7) ? shopTitle + (Main.listPage + 1)
                            + "/" + ((Main.listCount - 1) / 6 + 1) : shopTitle);
            Main.drawPanel(
                    g,
                    18,
                    85,
                    220,
                    195);
            Main.setColor(
                    g,
                    60, 100, 200);
            if (Main.listType == 2) {
                Main.drawImage(
                        g,
                        Main.uiImage, 29,
                        70, 70,
                        69, 14, 14);
                Main.drawString(
                        g,
                        Main.texts[1096],
                        106, 82);
                Main.drawString(
                        g,
                        Main.texts[1097],
                        142, 82);
                Main.drawString(
                        g,
                        Main.texts[1098],
                        178, 82);
                // Two animated arrows sit at the sides. Both cycle through 3 frames, moving one
                // step every 2 frames, and they move in opposite directions.
                MapScreen.placeSprite(g, Main.uiImage, 30
                                - Main.frameCount / 2 % 3,
                        50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2
                        % 3 + 206, 50, 16, 4, 8, 1, 1);
                // When options[0] is on, the selected row's compatibility label is also drawn in
                // red at the top left corner.
                if (Main.options[0] > 0) {
                    Main.setColor(
                            g,
                            255, 255, 255);
                    Main.fillRect(
                            g,
                            8,
                            0,
                            60,
                            14);
                    Main.setColor(
                            g,
                            255, 0, 0);
                    // listPage*6+cursor is the index into listItems for the row under the
                    // cursor. It is bounds-checked so that a cursor on an empty row of the last
                    // page does not index past listCount.
                    if (Main.listPage * 6 + Main.cursor >= 0 && Main.listPage * 6 + Main.cursor < Main.listCount) {
                        Main.drawString(
                                g,
                                Main.texts[Main.compatibilityLabels[Main.heroTypes[Main.listItems[Main.listPage * 6 + Main.cursor]]][Main.equipTypes[Main.selectedEquip]] + 1360],
                                8, 14);
                    }
                }
                if (Main.listPage * 6 + Main.cursor >= 0 && Main.listPage * 6 + Main.cursor < Main.listCount) {
                    Main.setColor(
                            g,
                            60, 100, 200);
                    Main.drawString(
                            g,
                            StringUtil.replaceTokens(Main.texts[1099],
                                    Main.equipNames[Main.selectedEquip]), 24, 210);
                    Main.setColor(
                            g,
                            30, 30, 30);
                    // A compatibility value of 0 shows the fixed text from texts[1100]. Any other
                    // value shows the label text at 1360 plus the label id.
                    if (Main.compatibilityValues[Main.heroTypes[Main.listItems[Main.listPage * 6 + Main.cursor]]][Main.equipTypes[Main.selectedEquip]] == 0) {
                        Main.drawAlignedString(
                                g,
                                Main.texts[1100], 210, 210, 1);
                    } else {
                        Main.drawAlignedString(
                                g,
                                Main.texts[Main.compatibilityLabels[Main.heroTypes[Main.listItems[Main.listPage * 6 + Main.cursor]]][Main.equipTypes[Main.selectedEquip]] + 1360],
                                210, 210, 1);
                    }
                }
            } else if (Main.listType == 3) {
                Main.drawImage(
                        g,
                        Main.uiImage, 29,
                        70, 84,
                        69, 14, 14);
                Main.drawString(
                        g,
                        Main.texts[1096],
                        106, 82);
                Main.drawString(
                        g,
                        Main.texts[1097],
                        142, 82);
                Main.drawString(
                        g,
                        Main.texts[1098],
                        178, 82);
                MapScreen.placeSprite(g, Main.uiImage, 30
                                - Main.frameCount / 2 % 3,
                        50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2
                        % 3 + 210, 50, 16, 4, 8, 1, 1);
                if (Main.listPage * 6 + Main.cursor >= 0 && Main.listPage * 6 + Main.cursor < Main.listCount) {
                    Main.setColor(
                            g,
                            60, 100, 200);
                    Main.drawString(
                            g,
                            StringUtil.replaceTokens(Main.texts[1099],
                                    Main.heroNames[Main.selectedHero]), 24, 210);
                    Main.setColor(
                            g,
                            30, 30, 30);
                    // List 3 checks the other direction. Here the fixed hero is selectedHero, and
                    // the equipment comes from the row under the cursor.
                    if (Main.compatibilityValues[Main.heroTypes[Main.selectedHero]][Main.equipTypes[Main.listItems[Main.listPage * 6 + Main.cursor]]] == 0) {
                        Main.drawAlignedString(
                                g,
                                Main.texts[1100], 210, 210, 1);
                    } else {
                        Main.drawAlignedString(
                                g,
                                Main.texts[Main.compatibilityLabels[Main.heroTypes[Main.selectedHero]][Main.equipTypes[Main.listItems[Main.listPage * 6 + Main.cursor]]] + 1360],
                                210, 210, 1);
                    }
                }
            } else if (Main.listType == 4) {
                Main.drawString(
                        g,
                        Main.texts[1101], 164,
                        82);
            } else if (Main.listType == 5) {
                MapScreen.placeSprite(g, Main.uiImage, 30
                                - Main.frameCount / 2 % 3,
                        50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2
                        % 3 + 206, 50, 16, 4, 8, 1, 1);
                Main.drawString(
                        g,
                        Main.texts[1102], 32, 82);
                Main.drawAlignedString(
                        g,
                        Main.texts[1103], 208,
                        82, 1);
                // The footer shows the member count, which is taken from the length of
                // Main.members rather than from listCount.
                Main.drawAlignedString(
                        g,
                        StringUtil.replaceTokens(Main.texts[2003],
                                String.valueOf(Main.members.length)), 120, 210, -1);
            } else if (Main.listType == 6) {
                Main.drawImage(
                        g,
                        Main.iconSheet, 27,
                        65, Main.frameCount / 8 % 2 * 17 + 196, 0, 17, 19);
                Main.drawString(
                        g,
                        Main.texts[1104], 56,
                        82);
                Main.drawString(
                        g,
                        Main.texts[1098],
                        184, 82);
                // Only the upper bound is checked here. A negative cursor index would not be
                // caught, unlike the checks for lists 2 and 3.
                if (Main.listCount > Main.listPage * 6 + Main.cursor) {
                    Main.drawAlignedString(
                            g,
                            Main.goodsDescriptions[Main.listItems[Main.listPage
                                    * 6
                                    + Main.cursor]], 120,
                            210, -1);
                }
            } else if (Main.listType == 7) {
                MapScreen.placeSprite(g, Main.uiImage, 30 - Main.frameCount / 2
                        % 3, 50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2 % 3
                        + 206, 50, 16, 4, 8, 1, 1);
                Main.drawImage(
                        g,
                        Main.uiImage, 85, 68,
                        0, 84, 30, 14);
                Main.drawString(
                        g,
                        Main.texts[1105],
                        32, 82);
                Main.drawString(
                        g,
                        Main.texts[1098],
                        184, 82);
                Main.setColor(
                        g,
                        60, 100, 200);
                Main.drawAlignedString(
                        g,
                        Main.texts[2002], 120,
                        210, -1);
            } else if (Main.listType == 8 || Main.listType == 9 || Main.listType == 10) {
                Main.drawString(
                        g,
                        Main.texts[1098],
                        184, 82);
                Main.setColor(
                        g,
                        60, 100, 200);
                Main.drawAlignedString(
                        g,
                        Main.texts[1106], 120,
                        210, -1);
            }

            Main.setColor(
                    g,
                    159, 189, 255);
            // Row highlight. Rows start at y=93 (106-13), are 16 pixels apart and 14 pixels tall.
            // The text baselines for each row sit at 106 plus 16 per row.
            Main.fillRect(
                    g,
                    27,
                    Main.cursor * 16 + 106 - 13,
                    186,
                    14);
            Main.setColor(
                    g,
                    30, 30, 30);
            // Always draws 6 rows, which is one page. Each row registers a hit item with id
            // 0x30000 plus the row number. Rows beyond listCount get a null options argument and skip
            // the content below.
            for (int i = 0; i < 6; i++) {
                int i1;
                MapScreen.drawAndAddItem(
                        g,
                        27,
                        i * 16 + 106 - 13,
                        184,
                        14,
                        8,
                        0x30000 | i,
                        Main.listPage * 6 + i < Main.listCount ? HitOptions.withFlags(16)
                                : null);
                if (Main.listPage * 6 + i < Main.listCount) {
                    i1 = Main.listItems[Main.listPage * 6 + i];
                    Main.setColor(
                            g,
                            70, 50, 90);
                    if (Main.listType == 2) {
                        // Ranks below 10 show the warning text from texts[1107] in red. Otherwise
                        // a rank sprite is drawn. Its source x is rank/10*10 and its source row
                        // moves up 11 pixels for every 50 ranks. For example, rank 57 takes source
                        // x 50 and y 128.
                        if (Main.heroRanks[i1] < 10) {
                            Main.setColor(
                                    g,
                                    255, 55, 55);
                            Main.drawString(
                                    g,
                                    Main.texts[1107], 112,
                                    i * 16 + 106);
                        } else {
                            Main.drawImage(
                                    g,
                                    Main.uiImage, 104,
                                    i * 16 + 106 - 12 + 2, 73,
                                    84, 16, 10);
                            Main.drawImage(
                                    g,
                                    Main.uiImage, 122,
                                    i * 16 + 106 - 12 + 1,
                                    Main.heroRanks[i1] / 10 * 10 + 0,
                                    139 - Main.heroRanks[i1] / 10 / 5 * 11,
                                    10,
                                    11);
                        }
                        Main.setColor(
                                g,
                                30, 30, 30);
                        Main.drawString(
                                g,
                                Main.heroNames[i1], 31,
                                i * 16 + 106);
                        // Power is shown in three bands: up to 20, 21 to 35, and above 35. Each
                        // band maps to one of texts 1108, 1109 and 1110.
                        if (Main.heroPowers[i1] <= 20) {
                            Main.drawAlignedString(
                                    g,
                                    Main.texts[1108], 154,
                                    i * 16 + 106, -1);
                        } else if (Main.heroPowers[i1] <= 35) {
                            Main.drawAlignedString(
                                    g,
                                    Main.texts[1109], 154,
                                    i * 16 + 106, -1);
                        } else {
                            Main.drawAlignedString(
                                    g,
                                    Main.texts[1110], 154,
                                    i * 16 + 106, -1);
                        }
                        // The town rate is a percentage: a rate of 150 shows a base price of 200
                        // as 300.
                        Main.drawAlignedString(
                                g,
                                Main.formatPrice(Main.heroPrices[i1]
                                        * (long) Main.townPriceRates[Main.currentTown] / 100), 210,
                                i * 16 + 106, 1);
                    } else if (Main.listType == 3) {
                        Main.drawString(
                                g,
                                Main.equipNames[i1], 31,
                                i * 16 + 106);
                        if (Main.equipRanks[i1] < 10) {
                            Main.setColor(
                                    g,
                                    255, 55, 55);
                            Main.drawString(
                                    g,
                                    Main.texts[1107], 112,
                                    i * 16 + 106);
                        } else {
                            Main.drawImage(
                                    g,
                                    Main.uiImage, 104,
                                    i * 16 + 106 - 12 + 2, 73,
                                    84, 16, 10);
                            Main.drawImage(
                                    g,
                                    Main.uiImage, 122,
                                    i * 16 + 106 - 12 + 1,
                                    Main.equipRanks[i1] / 10 * 10 + 0,
                                    139 - Main.equipRanks[i1] / 10 / 5 * 11,
                                    10,
                                    11);
                        }
                        Main.setColor(
                                g,
                                30, 30, 30);
                        if (Main.equipPowers[i1] <= 20) {
                            Main.drawAlignedString(
                                    g,
                                    Main.texts[1108], 154,
                                    i * 16 + 106, -1);
                        } else if (Main.equipPowers[i1] <= 35) {
                            Main.drawAlignedString(
                                    g,
                                    Main.texts[1109], 154,
                                    i * 16 + 106, -1);
                        } else {
                            Main.drawAlignedString(
                                    g,
                                    Main.texts[1110], 154,
                                    i * 16 + 106, -1);
                        }
                        // The equipment price adds 5 per power point before the town rate is
                        // applied. A base of 100 with power 30 gives 250, which is then scaled the
                        // same way as hero prices.
                        Main.drawAlignedString(
                                g,
                                Main.formatPrice((Main.equipPrices[i1]
                                        + Main.equipPowers[i1] * 5)
                                        * (long) Main.townPriceRates[Main.currentTown] / 100), 210,
                                i * 16 + 106, 1);
                    } else if (Main.listType == 4) {
                        // Every row of list 4 shows the same overall progress percentage, using
                        // integer division. With progress 3 and a maximum of 8 it shows "37%". If
                        // progressMax is 0, an ArithmeticException is thrown.
                        Main.drawAlignedString(
                                g,
                                Main.progress * 100
                                        / Main.progressMax + "%", 210,
                                i * 16 + 106, 1);
                    } else if (Main.listType == 5) {
                        // Clips the member name to x<132 so a long name cannot run into the value
                        // column. The clip is reset to the full 240x240 area straight after.
                        Main.setClip(
                                g,
                                0, 0, 132,
                                240);
                        Main.drawString(
                                g,
                                Main.memberNames[i1], 32,
                                i * 16 + 106);
                        Main.setClip(
                                g,
                                0, 0, 240,
                                240);
                        Main.drawAlignedString(
                                g,
                                Main.formatNumber(Main.memberValues[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 6) {
                        Main.drawString(
                                g,
                                Main.goodsNames[i1], 32,
                                i * 16 + 106);
                        Main.drawAlignedString(
                                g,
                                Main.formatPrice(Main.goodsPrices[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 7) {
                        Main.drawString(
                                g,
                                Main.toolNames[i1], 32,
                                i * 16 + 106);
                        Main.drawAlignedString(
                                g,
                                Main.formatPrice(Main.toolPrices[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 8) {
                        Main.drawString(
                                g,
                                Main.armorNames[i1], 32,
                                i * 16 + 106);
                        Main.drawAlignedString(
                                g,
                                Main.formatPrice(Main.armorPrices[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 9) {
                        Main.drawString(
                                g,
                                Main.weaponNames[i1], 32,
                                i * 16 + 106);
                        Main.drawAlignedString(
                                g,
                                Main.formatPrice(Main.weaponPrices[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 10) {
                        Main.drawString(
                                g,
                                Main.accessoryNames[i1], 32,
                                i * 16 + 106);
                        Main.drawAlignedString(
                                g,
                                Main.formatPrice(Main.accessoryPrices[i1]),
                                208, i * 16 + 106, 1);
                    }
                }
            }
        }
        if (Main.windowType == 17) {
            String fightTitle = "";
            // The title depends on the view. View 2 names the helper, or uses a generic title when
            // helperIndex is -1. View 5 has its own title, and every other view shares
            // texts[2001].
            if (Main.fightView == 2) {
                if (Main.helperIndex == -1) {
                    fightTitle = Main.texts[1988];
                } else {
                    fightTitle = StringUtil.replaceTokens(Main.texts[1989], Main.memberNames[Main.helperIndex]);
                }
            } else if (Main.fightView == 5) {
                fightTitle = Main.texts[2000];
            } else {
                fightTitle = Main.texts[2001];
            }
            Main.drawWindow(g, 220, 170, 11, fightTitle);
            Main.drawPanel(
                    g,
                    17,
                    85,
                    223,
                    195);
            Main.setColor(
                    g,
                    60, 100, 200);
            // prepareTownImage is called before the town image is drawn, and its full width and
            // height are used. This is the same in view 2 and in views 0 and 1.
            if (Main.fightView == 2) {
                game.prepareTownImage(
                        Main.townImages[Main.townImageIds[Main.currentTown]],
                        Main.townImageIds[Main.currentTown]);
                Main.drawImage(
                        g,
                        Main.townImages[Main.townImageIds[Main.currentTown]],
                        26,
                        92,
                        0,
                        0,
                        Main.townImages[Main.townImageIds[Main.currentTown]].getWidth(),
                        Main.townImages[Main.townImageIds[Main.currentTown]].getHeight());
                Main.setColor(
                        g,
                        159, 189, 255);
                // The button highlight tracks cursorX. Buttons are 72 pixels apart, starting
                // at x=52. The hit ids 131072 and 131073 are 0x20000 plus the button index.
                Main.fillRect(
                        g,
                        Main.cursorX * 72
                                + 60 - 2 - 6,
                        197,
                        64,
                        14);
                Main.setColor(
                        g,
                        30, 30, 30);
                Main.drawAlignedString(
                        g,
                        Main.texts[1111],
                        84, 210, -1);
                Main.drawAlignedString(
                        g,
                        Main.texts[1893],
                        156, 210, -1);
                MapScreen.createItemWithOffset(
                        3,
                        52,
                        191,
                        64,
                        26,
                        131072);
                MapScreen.createItemWithOffset(
                        3,
                        124,
                        191,
                        64,
                        26,
                        131073);
                Main.setColor(
                        g,
                        30, 30, 30);
                Main.drawAlignedString(
                        g,
                        Main.townNames[Main.currentTown]
                                + " " + Main.memberNames[Main.currentMember], 120, 82, -1);
                // The pointer bobs 1 pixel left every 3 frames. View 2 places it at x=114 plus 72
                // per button, and views 0 and 1 at x=108.
                Main.drawImage(
                        g,
                        Main.uiImage, Main.cursorX
                                * 72 + 120 - 6
                                - Main.frameCount / 3 % 2,

                        200, 66, 0, 16, 10);
            } else if (Main.fightView < 2) {
                game.prepareTownImage(
                        Main.townImages[Main.townImageIds[Main.currentTown]],
                        Main.townImageIds[Main.currentTown]);


                Main.drawImage(
                        g,
                        Main.townImages[Main.townImageIds[Main.currentTown]],
                        26,
                        92,
                        0,
                        0,
                        Main.townImages[Main.townImageIds[Main.currentTown]].getWidth(),
                        Main.townImages[Main.townImageIds[Main.currentTown]].getHeight());
                Main.setColor(
                        g,
                        159, 189, 255);
                Main.fillRect(
                        g,
                        Main.cursorX * 72
                                + 60 - 2 - 6,
                        197,
                        64,
                        14);
                Main.setColor(
                        g,
                        255, 30, 30);
                Main.drawAlignedString(
                        g,
                        Main.texts[1892], 84,
                        210, -1);
                Main.setColor(
                        g,
                        30, 30, 30);
                Main.drawAlignedString(
                        g,
                        Main.texts[1893]
                        , 156, 210, -1);
                MapScreen.createItemWithOffset(
                        3,
                        52,
                        191,
                        64,
                        26,
                        131072);
                MapScreen.createItemWithOffset(
                        3,
                        124,
                        191,
                        64,
                        26,
                        131073);
                Main.setColor(
                        g,
                        30, 30, 30);
                if (Main.helperIndex == -1) {
                    Main.drawAlignedString(
                            g,
                            Main.townNames[Main.currentTown] + Main.texts[1891]
                            , 120, 82, -1);
                } else {
                    Main.drawAlignedString(
                            g,
                            Main.townNames[Main.currentTown]
                                    + StringUtil.replaceTokens(Main.texts[1112],
                                    Main.memberNames[Main.helperIndex]), 120, 82, -1);
                }
                Main.drawImage(
                        g,
                        Main.uiImage, Main.cursorX * 72
                                + 108 + 0 - Main.frameCount / 3 % 2, 200, 66, 0, 16, 10);
            }
            // View 5 compares party stats with the rival's stats. Only stat slots where the rival
            // value is above 0 are listed, and enemyCount packs those rows together 34 pixels
            // apart.
            if (Main.fightView == 5) {
                Main.setColor(
                        g,
                        60, 100, 200);
                Main.drawAlignedString(
                        g,
                        Main.rivalNames[Main.rivalNameIds[Main.rivalIndex]], 120, 82, -1);
                Main.setColor(
                        g,
                        30, 30, 30);
                Main.drawAlignedString(
                        g,
                        StringUtil.replaceTokens(Main.texts[1890], String.valueOf(Main.rivalLevels[Main.rivalIndex])),
                        120, 188, -1);
                int enemyCount = 0;
                for (int i1 = 0; i1 < 4; i1++) {
                    if (Main.rivalStats[Main.rivalIndex][i1] > 0) {
                        Main.drawImage(
                                g,
                                Main.uiImage, 108,
                                enemyCount * 34 + 102 + 17, 109, 116, 11, 11);
                        Main.setColor(
                                g,
                                60, 100, 200);
                        Main.drawString(
                                g,
                                Main.texts[1889],
                                98,
                                enemyCount * 34 + 102 + 12 - 1);
                        // Numbers are drawn one digit sprite at a time: 10 pixels per digit in the
                        // sheet, placed 9 pixels apart right to left, up to three digits. Values
                        // of 1000 or more lose their higher digits.
                        Main.drawImage(
                                g,
                                Main.uiImage, 98,
                                enemyCount * 34 + 102 + 17,
                                Main.partyStats[i1] % 10 * 10, 139, 10, 11);
                        if (Main.partyStats[i1] >= 10) {
                            Main.drawImage(
                                    g,
                                    Main.uiImage, 89,
                                    enemyCount * 34 + 102 + 17,
                                    Main.partyStats[i1] / 10 % 10 * 10, 139, 10, 11);
                        }
                        if (Main.partyStats[i1] >= 100) {
                            Main.drawImage(
                                    g,
                                    Main.uiImage, 80,
                                    enemyCount * 34 + 102 + 17,
                                    Main.partyStats[i1] / 100 % 10 * 10, 139, 10, 11);
                        }
                        // The rival number is right-aligned by its digit count. Its ones digit
                        // sits at 110 plus 9 per digit, so a value of 45 puts the ones digit at
                        // x=128 and the tens digit at x=119.
                        int strLen = ("" + Main.rivalStats[Main.rivalIndex][i1]).length();
                        Main.drawImage(
                                g,
                                Main.uiImage, strLen * 9
                                        + 110, enemyCount * 34 + 102 + 17,
                                Main.rivalStats[Main.rivalIndex][i1] % 10 * 10, 139, 10, 11);
                        if (Main.rivalStats[Main.rivalIndex][i1] >= 10) {
                            Main.drawImage(
                                    g,
                                    Main.uiImage, strLen * 9 + 110 - 9,
                                    enemyCount * 34 + 102 + 17,
                                    Main.rivalStats[Main.rivalIndex][i1] / 10 % 10 * 10, 139,
                                    10,
                                    11);
                        }
                        if (Main.rivalStats[Main.rivalIndex][i1] >= 100) {
                            Main.drawImage(
                                    g,
                                    Main.uiImage, strLen * 9
                                            + 110 - 18, enemyCount * 34
                                            + 102 + 17,
                                    Main.rivalStats[Main.rivalIndex][i1] / 100
                                            % 10 * 10, 139, 10, 11);
                        }
                        Main.drawImage(
                                g,
                                Main.uiImage, 26,
                                enemyCount * 34 + 97, i1
                                        * 18 + 132, 111, 18, 18);
                        Main.drawImage(
                                g,
                                Main.uiImage, 48,
                                enemyCount * 34 + 97 + 5,
                                120, i1 * 11 + 50, 48, 11);
                        // The bar width is the party stat as a percentage of the rival's stat,
                        // scaled to 50 pixels. Party 30 against rival 60 gives 50% and 25 pixels.
                        // The rival value is always above 0 here because of the check above, and a
                        // party value larger than the rival's makes the bar longer than its frame.
                        int healthPercent = Main.partyStats[i1]
                                * 100 / Main.rivalStats[Main.rivalIndex][i1];
                        Main.drawImage(
                                g,
                                Main.uiImage, 158,
                                enemyCount * 34 + 100 + 3 + 17, 134, 148, 52, 8);
                        Main.drawImage(
                                g,
                                Main.uiImage, 159,
                                enemyCount
                                        * 34 + 100 + 3 + 17, 135, 156,
                                healthPercent * 50 / 100, 8);
                        enemyCount++;
                    }
                }
                Main.setColor(
                        g,
                        60, 100, 200);
                Main.drawAlignedString(
                        g,
                        Main.texts[1987],
                        120,
                        210, -1);
            } else {
                // The other views show five party stats, one row every 19 pixels. Row 4 is drawn
                // in red, and its digit sprites come from the second colour row of the sheet
                // (teamTextColor 1, 11 pixels lower).
                for (int i = 0; i < 5; i++) {
                    int teamTextColor;
                    Main.setColor(
                            g,
                            60, 100, 200);
                    Main.drawImage(
                            g,
                            Main.uiImage,
                            120,
                            i * 19 + 95,
                            i * 18 + 132,
                            111,
                            18,
                            18);
                    Main.drawImage(
                            g,
                            Main.uiImage,
                            142,
                            i * 19 + 99 + 1, 120, i * 11 + 50, 48, 11);
                    if (i == 4) {
                        Main.setColor(
                                g,
                                255, 30, 30);
                        teamTextColor = 1;
                    } else {
                        Main.setColor(
                                g,
                                30, 30, 30);
                        teamTextColor = 0;
                    }
                    Main.drawImage(
                            g,
                            Main.uiImage,
                            204,
                            i * 19 + 100,
                            Main.partyStats[i] % 10 * 10,
                            teamTextColor * 11 + 139,
                            10,
                            11);
                    if (Main.partyStats[i] >= 10) {
                        Main.drawImage(
                                g,
                                Main.uiImage,
                                195,
                                i * 19 + 100,
                                Main.partyStats[i] / 10 % 10 * 10,
                                teamTextColor * 11 + 139,
                                10,
                                11);
                    }
                    if (Main.partyStats[i] >= 100) {
                        Main.drawImage(
                                g,
                                Main.uiImage,
                                186,
                                i * 19 + 100,
                                Main.partyStats[i] / 100 % 10 * 10,
                                teamTextColor * 11 + 139,
                                10,
                                11);
                    }
                    // In view 2, stats marked as raised blink a marker that changes every 10
                    // frames.
                    if (Main.fightView == 2 && Main.raisedStats[i] == 1
                            && Main.frameCount / 10 % 2 == 0) {
                        Main.drawImage(
                                g,
                                Main.uiImage, 142,
                                i * 19 + 99, 0, 125, 49, 12);
                    }
                }
                Main.drawImage(
                        g,
                        Main.uiImage, 26, 158,
                        70, 69, 14, 14);
                Main.drawImage(
                        g,
                        Main.uiImage, 26, 174,
                        84, 69, 14, 14);
                Main.setColor(
                        g,
                        114, 51, 15);
                Main.drawString(
                        g,
                        Main.heroNames[Main.selectedHero], 44,
                        171);
                Main.drawString(
                        g,
                        Main.equipNames[Main.selectedEquip], 44,
                        187);
            }
        }
        if (Main.windowType == 18) {
            // The menu moves down 25 pixels for each popupCursor step and shows four fixed
            // entries from texts 1560 to 1563.
            Main.drawMenu(
                    g,
                    new String[]{Main.texts[1560],
                            Main.texts[1561],
                            Main.texts[1562],
                            Main.texts[1563]},
                    Main.popupCursor * 25 + 25, Main.cursor, 75);
        }

    }

/**
 * Draws the game's sprites in depth order, together with their speech balloons,
 * progress overlays and bouncing status icons.
 */
    private void drawEntities(Graphics g) {
        // Resetting to identity order is needed whenever slots were added or removed, because the
        // sort only reorders the entries already in drawOrder.
        if (Main.orderReset != 0) {
            for (int slot = 0; slot < Main.spriteCount; slot++) {
                Main.drawOrder[slot] = (short) slot;
            }
            Main.orderReset = 0;
        }

        // Insertion sort of the draw order by the sprites' depth (y + depth offset).
        for (int slot = 0; slot < Main.spriteCount; slot++) {
            // The strict < leaves sprites of equal depth in their current order, so they do not
            // swap places from frame to frame. drawOrder keeps last frame's order, so when little
            // has moved the sort is close to a single pass.
            for (int j = slot; j > 0
                    && Main.spriteY[Main.drawOrder[j]] + Main.depthOffset[Main.drawOrder[j]] < Main.spriteY[Main.drawOrder[j - 1]] + Main.depthOffset[Main.drawOrder[j - 1]]; j--) {
                int tmp = Main.drawOrder[j - 1];
                Main.drawOrder[j - 1] = Main.drawOrder[j];
                Main.drawOrder[j] = (short) tmp;
            }
        }

        // Counts the regions drawn this frame. Only drawImage calls made here increment it.
        Main.drawCallCount = 0;
        for (int slot = 0; slot < Main.spriteCount; slot++) {
            if (Main.spriteActive[Main.drawOrder[slot]] != 1) {
                continue;
            }
            if (Main.spriteVisible[Main.drawOrder[slot]] != 1) {
                continue;
            }
            // Skip sprites that lie entirely outside the 240x240 screen.
            if (Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] <= 0) {
                continue;
            }
            // The culling compares with the 240x240 screen on both axes, using the sprite's offset
            // box.
            if (Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] >= 240) {
                continue;
            }
            if (Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] + Main.spriteHeight[Main.drawOrder[slot]] <= 0) {
                continue;
            }
            if (Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] >= 240) {
                continue;
            }

            // Kinds 0 and 3-6 are sheet-based, and kind 1 is a character. Any other kind is not
            // drawn.
            if (Main.spriteKind[Main.drawOrder[slot]] == 0
                    || Main.spriteKind[Main.drawOrder[slot]] == 3
                    || Main.spriteKind[Main.drawOrder[slot]] == 4
                    || Main.spriteKind[Main.drawOrder[slot]] == 5
                    || Main.spriteKind[Main.drawOrder[slot]] == 6) {
                if (Main.spriteKind[Main.drawOrder[slot]] == 4) {
                    if (Main.spriteObject[Main.drawOrder[slot]] >= 0) {
                        int objIndex = Main.spriteObject[Main.drawOrder[slot]];
                        // A mode-2 object with its timer in 1..95 gets a 33x65 animation that
                        // changes frame every 2 ticks over 4 frames. For timer 5, 5/2 = 2, 2%4 =
                        // 2, so source x is 2*33+108 = 174. The animation is drawn before the
                        // sprite itself, so the sprite covers it. It sits 11 px left of the sprite
                        // (+6-17) and 36 px above it.
                        if (Main.iconMode[objIndex] == 2 && Main.iconTimer[objIndex] > 0 && Main.iconTimer[objIndex] <= 95) {
                            Main.drawImage(g, Main.uiImage,
                                    Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + 6
                                            - 17,
                                    Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 36,
                                    Main.iconTimer[objIndex] / 2
                                            % 4 * 33 + 108,
                                    175, 33, 65);
                            Main.drawCallCount++;
                        }
                    }
                }
                if (Main.spriteKind[Main.drawOrder[slot]] >= 3
                        && Main.spriteKind[Main.drawOrder[slot]] <= 5) {
                    // Kind 3 draws no region of its own here. Kinds 4 and 5 map to sheets[1] and
                    // sheets[2].
                    if (Main.spriteKind[Main.drawOrder[slot]] >= 4) {
                        InputHandler sheet = Main.sheets[Main.spriteKind[Main.drawOrder[slot]] - 3];
                        Main.drawImage(g, sheet,
                                Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]],
                                Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]],
                                Main.spriteSrcX[Main.drawOrder[slot]],
                                Main.spriteSrcY[Main.drawOrder[slot]],
                                Main.spriteWidth[Main.drawOrder[slot]], Main.spriteHeight[Main.drawOrder[slot]]);
                        Main.drawCallCount++;
                    }
                } else {
                    InputHandler sheet;

                    // Kinds 0 and 6 use the game's own sprite sheet.
                    sheet = game.spriteSheet;
                    Main.drawImage(g, sheet,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]],
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]],
                            Main.spriteSrcX[Main.drawOrder[slot]],
                            Main.spriteSrcY[Main.drawOrder[slot]],
                            Main.spriteWidth[Main.drawOrder[slot]], Main.spriteHeight[Main.drawOrder[slot]]);

                    Main.drawCallCount++;
                }
                if (Main.spriteKind[Main.drawOrder[slot]] == 3) {
                    // Kind 3 follows its object to the linked sprite and then to that sprite's
                    // object; the overlay and the icon both belong to that second object.
                    if (Main.spriteObject[Main.linkedSprite[Main.spriteObject[Main.drawOrder[slot]]]] >= 0) {
                        int objIndex = Main.spriteObject[Main.linkedSprite[Main.spriteObject[Main.drawOrder[slot]]]];
                        // objectProgress/200 gives the overlay step, and nothing is drawn while it is 0.
                        // Step 1 uses source row stageParams[14], and each further step moves down
                        // by the overlay height [16]. For objectProgress 450, the step is 2 and srcY =
                        // p[14] + p[16].
                        if (Main.objectState[objIndex] == 1 && (Main.objectSlot[objIndex] == 3 || Main.objectSlot[objIndex] == 4 || Main.objectSlot[objIndex] == 7 || Main.objectSlot[objIndex] == 8) && Main.objectProgress[objIndex] / 200 > 0) {
                            // Offsets [11] and [12] must both be positive, otherwise the stage has
                            // no progress overlay.
                            if (Main.stageParams[Main.stageIndex][11] > 0 && Main.stageParams[Main.stageIndex][12] > 0) {
                                InputHandler sheet = Main.sheets[0];
                                Main.drawImage(g, sheet,
                                        Main.spriteX[Main.slotSprite[Main.objectSlot[objIndex]]] + Main.spriteOffsetX[Main.slotSprite[Main.objectSlot[objIndex]]] + Main.stageParams[Main.stageIndex][11],
                                        Main.spriteY[Main.slotSprite[Main.objectSlot[objIndex]]] + Main.spriteOffsetY[Main.slotSprite[Main.objectSlot[objIndex]]] + Main.stageParams[Main.stageIndex][12],
                                        Main.stageParams[Main.stageIndex][13],
                                        Main.stageParams[Main.stageIndex][14] + (Main.objectProgress[objIndex] / 200 - 1) * Main.stageParams[Main.stageIndex][16],
                                        Main.stageParams[Main.stageIndex][15],
                                        Main.stageParams[Main.stageIndex][16]);

                                Main.drawCallCount++;
                            }

                        }
                        if (Main.iconTimer[objIndex] > 0) {
                            int x = Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]];
                            int y = Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 12;
                            if (Main.objectSlot[objIndex] >= 0 && Main.objectSlot[objIndex] <= 8) {
                                // Per-slot anchor style: 1 means +15/-10 from the slot position,
                                // any other value means +20/-8. Slot 0 uses style 1 only in
                                // layouts 0 and 1. Slots outside 0..8 keep the position derived
                                // from the sprite.
                                int[] flags = {2, 1, 1, 0, 0, 1, 1, 0, 0};
                                if (Main.layoutIndex == 0 || Main.layoutIndex == 1) {
                                    flags[0] = 1;
                                }
                                if (flags[Main.objectSlot[objIndex]] == 1) {
                                    x = Main.slotPositions[Main.layoutIndex][Main.objectSlot[objIndex]][0] + 15;
                                    y = Main.slotPositions[Main.layoutIndex][Main.objectSlot[objIndex]][1] - 10;
                                } else {
                                    x = Main.slotPositions[Main.layoutIndex][Main.objectSlot[objIndex]][0] + 20;
                                    y = Main.slotPositions[Main.layoutIndex][Main.objectSlot[objIndex]][1] - 8;
                                }
                            }
                            int variant;
                            if (Main.iconType[objIndex] == 4) {
                                variant = 1;
                            } else {
                                variant = 0;
                            }
                            // Vertical bounce offsets of the icon, indexed by its timer.
                            if (SharedData.instance.bounceOffsets == null) {
                                // The bounce table is built once and shared. It rises to 24 px at
                                // ticks 9-10 and settles at 19. Later timers reuse the last entry,
                                // so the icon rests 19 px up.
                                SharedData.instance.bounceOffsets = new int[]{0, 4, 8, 12, 16, 18, 20, 22, 23, 24, 24, 23, 22, 21, 20, 19};
                            }
                            // Scales the font width of the count by 7/6, because the digit glyphs
                            // are 7 px wide. The division happens first, so a width of 12 gives 14
                            // and a width of 11 gives only 7.
                            int numWidth = Main.font.stringWidth("" + Main.iconCount[objIndex]) / 6 * 7;
                            int numShift = 0;
                            // In modes 0 and 1, a count above 1 moves the whole group 10 px left
                            // to make room for its digits.
                            if (Main.iconCount[objIndex] > 1 && Main.iconMode[objIndex] <= 1) {
                                numShift = -10;
                            }
                            // Right edge of the group is x + 26 + numWidth + numShift. If it
                            // reaches 240, the group moves left by the overflow. With x=220,
                            // numWidth=7 and numShift=0, the edge is 253, numShift becomes -13 and
                            // the edge lands at 240.
                            if (x + 2 + (2 + 15 + numWidth + numShift + 7) >= 240) {
                                numShift -= x + 2 + (2 + 15 + numWidth + numShift + 7) - 240;
                            }
                            if (Main.iconMode[objIndex] <= 1) {
                                int offY;
                                if (Main.iconTimer[objIndex] < SharedData.instance.bounceOffsets.length) {
                                    offY = -SharedData.instance.bounceOffsets[Main.iconTimer[objIndex]];
                                } else {
                                    offY = -SharedData.instance.bounceOffsets[SharedData.instance.bounceOffsets.length - 1];
                                }
                                // Type 5 shows two 18x18 frames up to tick 12. Up to tick 21 it
                                // shows three 33x26 effect frames, 7 px left and 4 px higher. Past
                                // tick 21 no region is drawn.
                                if (Main.iconType[objIndex] == 5) {
                                    if (Main.iconTimer[objIndex] <= 8) {
                                        Main.drawImage(g, Main.uiImage,
                                                x + 2 + numShift,
                                                offY + y + 2,
                                                204, 111, 18, 18);
                                    } else if (Main.iconTimer[objIndex] <= 12) {
                                        Main.drawImage(g, Main.uiImage,
                                                x + 2 + numShift,
                                                offY + y + 2,
                                                222, 111, 18, 18);
                                    } else if (Main.iconTimer[objIndex] <= 15) {
                                        Main.drawImage(g, Main.effectSheet,
                                                x + 2 + -7 + numShift,
                                                +offY + y + -2,
                                                0, 0, 33, 26);
                                    } else if (Main.iconTimer[objIndex] <= 18) {
                                        Main.drawImage(g, Main.effectSheet,
                                                x + 2 + -7 + numShift,
                                                +offY + y + -2,
                                                33, 0, 33, 26);
                                    } else if (Main.iconTimer[objIndex] <= 21) {
                                        Main.drawImage(g, Main.effectSheet,
                                                x + 2 + -7 + numShift,
                                                +offY + y + -2,
                                                66, 0, 33, 26);
                                    }

                                    if (Main.iconTimer[objIndex] <= 21) {
                                        Main.drawCallCount++;
                                    }
                                } else {
                                    // Icon types form a grid 6 cells wide of 18 px cells starting
                                    // at (132,111). Type 7 is column 1, row 1, so its source is
                                    // (150,129).
                                    Main.drawImage(g, Main.uiImage,
                                            x + 2 + numShift,
                                            offY + y + 2,
                                            Main.iconType[objIndex]
                                                    % 6 * 18 + 132, Main.iconType[objIndex] / 6 * 18 + 111,
                                            18, 18);
                                    Main.drawCallCount++;
                                }
                                // The multiply mark bounces one tick behind the icon, which gives
                                // a trailing wave. Negative indices clamp to entry 0 and large
                                // ones to the last entry.
                                int offY2;
                                if (Main.iconTimer[objIndex] - 1 < SharedData.instance.bounceOffsets.length) {
                                    if (Main.iconTimer[objIndex] - 1 < 0) {
                                        offY2 = -SharedData.instance.bounceOffsets[0];
                                    } else {
                                        offY2 = -SharedData.instance.bounceOffsets[Main.iconTimer[objIndex] - 1];
                                    }
                                } else {
                                    offY2 = -SharedData.instance.bounceOffsets[SharedData.instance.bounceOffsets.length - 1];
                                }
                                // In modes 0 and 1, the mark and digits appear only for counts
                                // above 1.
                                if (Main.iconCount[objIndex] > 1) {
                                    Main.drawImage(g, Main.uiImage,
                                            x + 2 + 17 + numShift,
                                            offY2 + y + 2 + 4 + 2,
                                            variant * 14 + 89, 87, 7, 7);
                                    Main.drawCallCount++;
                                    // The digits lag two ticks behind the icon, one more than the
                                    // mark.
                                    int offY1;
                                    if (Main.iconTimer[objIndex] - 2 < SharedData.instance.bounceOffsets.length) {
                                        if (Main.iconTimer[objIndex] - 2 < 0) {
                                            offY1 = -SharedData.instance.bounceOffsets[0];
                                        } else {
                                            offY1 = -SharedData.instance.bounceOffsets[Main.iconTimer[objIndex] - 2];
                                        }
                                    } else {
                                        offY1 = -SharedData.instance.bounceOffsets[SharedData.instance.bounceOffsets.length - 1];
                                    }
                                    // The ones digit comes from a 7 px digit strip at x=168.
                                    // iconType 4 selects the second row (variant 1), both for the
                                    // digits and for the mark column.
                                    Main.drawImage(g, Main.uiImage,
                                            x + 2 + (2 + 15 + numWidth + numShift),
                                            y + offY1 + 2 + 4,
                                            Main.iconCount[objIndex]
                                                    % 10 * 7 + 168, variant * 10 + 91,
                                            7,
                                            10);
                                    Main.drawCallCount++;
                                    // Counts of 10 and up add a tens digit 7 px to the left.
                                    // Digits beyond the tens place are not drawn.
                                    if (Main.iconCount[objIndex] >= 10) {
                                        Main.drawImage(g, Main.uiImage,
                                                x + 2 + (2 + 15 - 7 + numWidth + numShift),
                                                y + offY1 + 2 + 4,
                                                Main.iconCount[objIndex] / 10 % 10 * 7 + 168, variant * 10 + 91, 7, 10);
                                        Main.drawCallCount++;
                                    }
                                }
                            } else {
                                // Modes 2 and above always show the mark and count, even for a
                                // count of 1. The icon sits 2 px further left.
                                int offY;
                                if (Main.iconTimer[objIndex] < SharedData.instance.bounceOffsets.length) {
                                    offY = -SharedData.instance.bounceOffsets[Main.iconTimer[objIndex]];
                                } else {
                                    offY = -SharedData.instance.bounceOffsets[SharedData.instance.bounceOffsets.length - 1];
                                }
                                Main.drawImage(g, Main.uiImage,
                                        x + 2 + numShift - 2,
                                        offY + y + 2,
                                        Main.iconType[objIndex]
                                                % 6 * 18 + 132, Main.iconType[objIndex] / 6 * 18 + 111,
                                        18, 18);
                                Main.drawCallCount++;
                                // In these modes the mark and the digits share a single two-tick
                                // lag.
                                int offY2;
                                if (Main.iconTimer[objIndex] - 2 < SharedData.instance.bounceOffsets.length) {
                                    if (Main.iconTimer[objIndex] - 2 < 0) {
                                        offY2 = -SharedData.instance.bounceOffsets[0];
                                    } else {
                                        offY2 = -SharedData.instance.bounceOffsets[Main.iconTimer[objIndex] - 2];
                                    }
                                } else {
                                    offY2 = -SharedData.instance.bounceOffsets[SharedData.instance.bounceOffsets.length - 1];
                                }
                                Main.drawImage(g, Main.uiImage,
                                        x + 2 + 17 + numShift,
                                        y + offY2 + 2 + 4 + 2,
                                        variant * 14 + 89, 87, 7, 7);
                                Main.drawCallCount++;
                                Main.drawImage(g, Main.uiImage,
                                        x + 2 + (2 + 15 + numWidth + numShift),
                                        y + offY2 + 2 + 4,
                                        Main.iconCount[objIndex]
                                                % 10 * 7 + 168, variant * 10 + 91,
                                        7,
                                        10);
                                Main.drawCallCount++;
                                if (Main.iconCount[objIndex] >= 10) {
                                    Main.drawImage(g, Main.uiImage,
                                            x + 2 + (2 + 15 - 7 + numWidth + numShift),
                                            y + offY2 + 2 + 4,
                                            Main.iconCount[objIndex] / 10
                                                    % 10 * 7 + 168, variant * 10 + 91, 7,
                                            10);
                                    Main.drawCallCount++;
                                }
                            }
                        }
                    }
                }
            } else if (Main.spriteKind[Main.drawOrder[slot]] == 1) {
                int objIndex = Main.spriteObject[Main.drawOrder[slot]];
                // Speech balloon: left half, right half, message text and the pointer tail.
                if (Main.speechTimer[objIndex] > 0) {
                    int speech = Main.speechIndex[objIndex];
                    // The balloon is speechWidth+24 wide, centred on the sprite, and sits 21 px
                    // above it. It is drawn as two halves taken from the ends of a 72 px source.
                    // The left half starts at 0 and is 1 px wider. The right half starts at
                    // 72-half, so its right edge is source x 72. For speechWidth 40, half is 32:
                    // source 0..33 on the left and 40..72 on the right. half must stay at most 72.
                    Main.drawImage(g, Main.uiImage,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] / 2
                                    - (Main.speechWidth[speech] + 24) / 2,
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 21,
                            0, 195,
                            (Main.speechWidth[speech] + 24) / 2 + 1, 18);
                    Main.drawCallCount++;
                    // Starts at left + total - half, so an odd total leaves no gap. The extra
                    // pixel of the left half overlaps this half.
                    Main.drawImage(g, Main.uiImage,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] / 2
                                    - (Main.speechWidth[speech] + 24) / 2 + (Main.speechWidth[speech] + 24) - (Main.speechWidth[speech] + 24) / 2,
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 21,
                            72 - (Main.speechWidth[speech] + 24) / 2, 195,
                            (Main.speechWidth[speech] + 24) / 2, 18);
                    Main.drawCallCount++;
                    // The message text is inset 12 px, which is half of the 24 px padding, and 4
                    // px down. Text rows are 10 px tall.
                    Main.drawImage(g, Main.speechSheet,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] / 2
                                    - (Main.speechWidth[speech] + 24) / 2 + 12,
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 21 + 4,
                            Main.speechSrcX[speech], Main.speechSrcY[speech], Main.speechWidth[speech], 10);
                    Main.drawCallCount++;
                    // The 5x4 tail is centred on the sprite (-2) at the bottom of the 18 px
                    // balloon (+16).
                    Main.drawImage(g, Main.uiImage,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] / 2 - 2,
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 21 + 16,
                            95, 0, 5, 4);
                    Main.drawCallCount++;
                }
                // The character is drawn after its balloon. This call does not add to
                // drawCallCount.
                game.drawCharacter(g,
                        Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]],
                        Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]],
                        Main.characterType[objIndex], Main.characterFrame[objIndex],
                        Main.spriteFacing[Main.drawOrder[slot]]);
            }
        }
    }

    private synchronized void drawScreen(Graphics g)
            throws IOException
    {
        // Staff detail screen. screenMode picks both the source list and the header text, and
        // listOffset picks which of two pages (0 or 1) is shown.
        if (screenId == 19)
        {
            // Modes 2–7 page through staffList directly, while modes 0, 1 and 8 page through
            // applicantList via entryIndices. pageIndex must therefore be in range for whichever
            // list this mode uses.
            if (screenMode > 1 && screenMode != 8)
                selectedStaff = staffList[pageIndex];
            else
                selectedStaff = applicantList[entryIndices[pageIndex]];
            // Each mode shows a page counter such as "3/12". Modes 0, 1 and 8 count against
            // entryCount and modes 2–7 against staffCount, matching the list chosen above.
            if (screenMode == 0)
                drawWindow(g, 220, 170, 11, texts[1880] + (pageIndex + 1) + "/" + entryCount);
            else if (screenMode == 1) {
                drawWindow(g, 220, 170, 11, texts[1881] + (pageIndex + 1) + "/" + entryCount);
            }
            else if (screenMode == 2)
            {
                drawWindow(g, 220, 170, 11, texts[1882] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 3)
            {
                drawWindow(g, 220, 170, 11, texts[1883] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 4)
            {
                drawWindow(g, 220, 170, 11, texts[1884] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 5) {
                drawWindow(g, 220, 170, 11, texts[1885] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 6) {
                drawWindow(g, 220, 170, 11, texts[1886] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 7) {
                drawWindow(g, 220, 170, 11, texts[1887] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 8) {
                drawWindow(g, 220, 170, 11, texts[1888] + (pageIndex + 1) + "/" + entryCount);
            }

            MapScreen.drawAndAddItem(g, 219, 86, 0, 107, 12, 327680, HitOptions.withRange(new int[] { 1, 2 }));

            drawPanel(g, 17, 85, 219, 195);

            // Left and right paging arrows. frameCount / 2 % 3 cycles 0,1,2, so each arrow shifts
            // by up to 2 pixels; the left one moves left and the right one moves right.
            MapScreen.placeSprite(g, uiImage, 30 - frameCount / 2 % 3, 49, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, uiImage, frameCount / 2 % 3 + 206, 49, 16, 4, 8, 1, 1);

            if (listOffset == 0)
            {
                setColor(g, 30, 30, 30);
                drawAlignedString(g, staffNames[selectedStaff], 70, 82, -1);
                // Modes 5–7 show a fee and a title line in place of the value readout. staffTypes
                // 0 shows a fixed text, and any other type indexes specialTitles by staffValues.
                if ((screenMode >= 5) && (screenMode <= 7))
                {
                    if (staffTypes[selectedStaff] == 0) {
                        setColor(g, 60, 100, 200);
                        drawAlignedString(g, texts[1986], 120, 210, -1);
                    }
                    else {
                        setColor(g, 60, 100, 200);
                        drawAlignedString(g, specialTitles[staffValues[selectedStaff]], 120, 210, -1);
                    }

                    setColor(g, 60, 100, 200);
                    drawString(g, texts[1098], 32, 186);

                    setColor(g, 30, 30, 30);
                    // A fee of zero shows a fixed text in place of an amount. A fee above current
                    // money is drawn in red.
                    if (staffFees[selectedStaff] == 0) {
                        drawAlignedString(g, texts[1113], 104, 186, 1);
                    } else {
                        if (staffFees[selectedStaff] > money) {
                            setColor(g, 255, 30, 30);
                        }
                        drawAlignedString(g, formatMoney(staffFees[selectedStaff]), 104, 186, 1);
                    }
                } else {
                    drawAlignedString(g, formatAmount(staffValues[selectedStaff]), 216, 82, 1);
                    setColor(g, 60, 100, 200);
                    drawString(g, texts[1088], 136, 82);
                }

                setColor(g, 241, 248, 240);
                fillRect(g, 122, 98, 88, 64);

                int i;
                // Four stat rows, 16 pixels apart starting at y=100. Icon sources step 15 pixels
                // across and label sources step 10 pixels down per row.
                for (i = 0; i < 4; i++) {
                    drawImage(g, uiImage, 124, (i + 1) * 16 + 98 - 14, i * 15 + 54, 95, 14, 14);

                    drawImage(g, uiImage, 141, (i + 1) * 16 + 98 - 14 + 3, 168, i * 10 + 50, 46, 10);
                }

                // This header box shows a special name for non-zero staffTypes in modes 5–7; every
                // other case shows the job name, level and experience bars.
                if ((screenMode >= 5) && (screenMode <= 7) && (staffTypes[selectedStaff] != 0))
                {
                    setColor(g, 255, 245, 255);
                    fillRect(g, 26, 98, 92, 15);
                    setColor(g, 60, 100, 200);
                    drawAlignedString(g, specialNames[staffValues[selectedStaff]], 70, 112, -1);
                }
                else
                {
                    setColor(g, 255, 245, 255);
                    fillRect(g, 26, 98, 92, 15);
                    setColor(g, 60, 100, 200);

                    drawString(g, jobNames[staffJobs[selectedStaff]], 28, 112);

                    setColor(g, 30, 30, 30);

                    drawImage(g, uiImage, 92, 102, 73, 84, 13, 10);

                    // Level digit sprite. Levels 0–4 come from source row y=139 and levels 5–9
                    // from row y=128 (139 - 11), with x = level * 10.
                    drawImage(g, uiImage, 106, 101, jobLevels[selectedStaff][staffJobs[selectedStaff]] * 10, 139 - jobLevels[selectedStaff][staffJobs[selectedStaff]] / 5 * 11, 10, 11);

                    setColor(g, 255, 245, 255);
                    fillRect(g, 26, 156, 92, 6);
                    drawImage(g, uiImage, 27, 157, 0, 109, 24, 5);
                    // Experience bar width is experience / 10 * 2 + 1 pixels. For example, 45
                    // gives 4 * 2 + 1 = 9 pixels, and a one-pixel end cap is drawn at 52 + 8.
                    drawImage(g, uiImage, 52, 157, 0, 115, staffExperience[selectedStaff] / 10 * 2 + 1, 5);
                    drawImage(g, uiImage, 52 + staffExperience[selectedStaff] / 10 * 2, 157, 65, 115, 1, 5);
                    // Mode 2 draws the second bar from experience again; the other modes draw it
                    // from this staff member's gaugeValues entry using the same width formula.
                    if (screenMode == 2)
                        drawImage(g, uiImage, 52, 157, 0, 120, staffExperience[selectedStaff] / 10 * 2 + 1, 5);
                    else {
                        drawImage(g, uiImage, 52, 157, 0, 120, gaugeValues[staffGaugeIndex[selectedStaff]] / 10 * 2 + 1, 5);
                    }
                }

                setColor(g, 30, 30, 30);
                for (i = 0; i < 4; i++) {
                    drawAlignedString(g, getStat(selectedStaff, i) + "", 208, (i + 1) * 16 + 98, 1);
                }

                setColor(g, 255, 245, 255);
                fillRect(g, 26, 114, 92, 41);

                // Idle animation: frameCount / 3 % 2 + 8 alternates poses 8 and 9 every three
                // frames.
                game.drawCharacter(g, 74, 122, staffAppearance[selectedStaff], staffPalette[selectedStaff], frameCount / 3 % 2 + 8, 0);

                // jobImage is a grid four cells wide of 42x30 cells. Job 5 sits at column 1, row
                // 1, which is source (42, 30).
                drawImage(g, jobImage, 54, 122, staffJobs[selectedStaff] % 4 * 42, staffJobs[selectedStaff] / 4 * 30, 42, 30);

                // Mode 0: below level 5 in the current job an upgrade button and its points cost
                // are shown; at level 5 or above a red message replaces both.
                if (screenMode == 0) {
                    if (jobLevels[selectedStaff][staffJobs[selectedStaff]] <= 4) {
                        setColor(g, 159, 189, 255);
                        fillRect(g, 88, 197, 64, 14);

                        setColor(g, 30, 30, 30);
                        drawAlignedString(g, texts[1541], 120, 210, -1);

                        drawImage(g, uiImage, 145 - frameCount / 2 % 3, 200, 66, 0, 16, 10);
                        MapScreen.createItem(2, 94, 197, 52, 14);
                    } else {
                        setColor(g, 255, 30, 30);
                        drawAlignedString(g, texts[1984], 120, 186, -1);
                    }

                    if (jobLevels[selectedStaff][staffJobs[selectedStaff]] <= 4) {
                        setColor(g, 60, 100, 200);
                        drawAlignedString(g, texts[1985], 120, 186, -1);

                        // The cost is looked up by job and then current level, so jobUpgradeCosts
                        // rows need an entry for each level 0–4. It turns red when it exceeds
                        // points.
                        if (jobUpgradeCosts[staffJobs[selectedStaff]][jobLevels[selectedStaff][staffJobs[selectedStaff]]] <= points)
                            setColor(g, 30, 30, 30);
                        else {
                            setColor(g, 255, 30, 30);
                        }
                        drawAlignedString(g, String.valueOf(jobUpgradeCosts[staffJobs[selectedStaff]][jobLevels[selectedStaff][staffJobs[selectedStaff]]]), 159, 186, 1);
                    }
                }
                else if (screenMode == 1) {
                    setColor(g, 60, 100, 200);
                    // The text is chosen by selectedStaff % 6, so it cycles through six entries
                    // starting at 1390.
                    drawAlignedString(g, texts[1390 + selectedStaff % 6], 120, 186, -1);

                    setColor(g, 159, 189, 255);
                    fillRect(g, 88, 197, 64, 14);

                    setColor(g, 255, 30, 30);
                    drawAlignedString(g, texts[1543], 120, 210, -1);

                    drawImage(g, uiImage, 145 - frameCount / 2 % 3, 200, 66, 0, 16, 10);
                    MapScreen.createItem(2, 94, 197, 52, 14);
                } else if (screenMode == 2) {
                    setColor(g, 60, 100, 200);
                    drawAlignedString(g, staffComments[selectedStaff], 120, 210, -1);

                    setColor(g, 159, 189, 255);
                    // Highlight row for the cursor. Its y is 90 + (cursor + 6) * 16 - 12, so
                    // cursor 0 sits at y=174. The same rectangle is registered as a touch item
                    // below.
                    fillRect(g, 130, 90 + (cursor + 6) * 16 - 12, 76, 14);

                    setColor(g, 60, 100, 200);
                    drawString(g, texts[1114], 32, 186);

                    setColor(g, 30, 30, 30);
                    drawAlignedString(g, formatAmount(staffPrices[selectedStaff]), 98, 186, -1);

                    setColor(g, 30, 30, 30);
                    drawString(g, texts[1542], 142, 186);

                    drawImage(g, uiImage, 200, 176, 66, 0, 16, 10);
                    MapScreen.createItem(2, 130, 90 + (cursor + 6) * 16 - 12, 76, 14);
                } else if (screenMode == 3) {
                    setColor(g, 60, 100, 200);
                    // The message depends on whether the current stage's level is at most 5.
                    if (stageLevels[currentStage] <= 5)
                        drawAlignedString(g, texts[1982], 120, 186, -1);
                    else {
                        drawAlignedString(g, texts[1983], 120, 186, -1);
                    }

                    setColor(g, 159, 189, 255);
                    fillRect(g, 94, 197, 52, 14);

                    setColor(g, 30, 30, 30);
                    drawAlignedString(g, texts[1115], 120, 210, -1);

                    drawImage(g, uiImage, 145 - frameCount / 2 % 3, 200, 66, 0, 16, 10);
                    MapScreen.createItem(2, 94, 197, 52, 14);
                } else if (screenMode == 4) {
                    // A gauge of 20 or less is shown as a red warning.
                    if (gaugeValues[staffGaugeIndex[selectedStaff]] <= 20) {
                        setColor(g, 255, 30, 30);
                        drawAlignedString(g, texts[2071], 120, 186, -1);
                    } else {
                        setColor(g, 60, 100, 200);
                        drawAlignedString(g, texts[2070], 120, 186, -1);
                    }

                    setColor(g, 159, 189, 255);
                    fillRect(g, 88, 197, 64, 14);

                    setColor(g, 30, 30, 30);
                    drawAlignedString(g, texts[1540], 120, 210, -1);

                    drawImage(g, uiImage, 145 - frameCount / 2 % 3, 200, 66, 0, 16, 10);
                    MapScreen.createItem(2, 94, 197, 52, 14);
                } else if ((screenMode >= 5) && (screenMode <= 7)) {
                    setColor(g, 159, 189, 255);
                    fillRect(g, 130, 90 + (cursor + 6) * 16 - 12, 76, 14);

                    setColor(g, 30, 30, 30);
                    drawString(g, texts[1116], 142, 186);

                    drawImage(g, uiImage, 200, 176, 66, 0, 16, 10);
                    MapScreen.createItem(2, 130, 90 + (cursor + 6) * 16 - 12, 76, 14);
                }
                else if (screenMode == 8) {
                    setColor(g, 60, 100, 200);
                    drawAlignedString(g, texts[2069], 120, 186, -1);
                }

            }
            else if (listOffset == 1)
            {
                // Clips to an 18-pixel strip so only the top of the character appears beside the
                // name.
                setClip(g, 0, 66, 240, 18);
                game.drawCharacter(g, 34, 66, staffAppearance[selectedStaff], staffPalette[selectedStaff], 4, 0);
                setClip(g, 0, 0, 240, 240);

                setColor(g, 30, 30, 30);
                drawAlignedString(g, StringUtil.replaceTokens(texts[1117], staffNames[selectedStaff]), 120, 82, -1);

                setColor(g, 30, 30, 30);
                // Jobs are laid out in two columns 96 pixels apart with rows 23 pixels apart. Job
                // 3 is at column 1, row 1, so its text baseline is y = 2 * 23 + 90 = 136.
                for (int i = 0; i < jobCount; i++) {
                    // The current job gets a green rectangle one pixel larger on each side than
                    // the cell drawn next, which leaves a border.
                    if (staffJobs[selectedStaff] == i) {
                        setColor(g, 168, 255, 168);
                        fillRect(g, i % 2 * 96 + 26 - 2 - 1, (i / 2 + 1) * 23 + 90 + 0 - 12 - 2 - 1, 94, 18);
                    }

                    // Unlearned jobs are drawn greyed only when jobTiers is 3 or less; higher-tier
                    // unlearned jobs are not drawn at all.
                    if (jobLevels[selectedStaff][i] == 0)
                    {
                        if (jobTiers[i] <= 3) {
                            setColor(g, 255, 245, 255);
                            fillRect(g, i % 2 * 96 + 26 - 2, (i / 2 + 1) * 23 + 90 + 0 - 12 - 2, 92, 16);
                            setColor(g, 200, 200, 200);
                            drawString(g, jobNames[i], i % 2 * 96 + 26, (i / 2 + 1) * 23 + 90 + 0);
                        }
                    }
                    else
                    {
                        setColor(g, 255, 245, 255);
                        fillRect(g, i % 2 * 96 + 26 - 2, (i / 2 + 1) * 23 + 90 + 0 - 12 - 2, 92, 16);
                        setColor(g, 60, 100, 200);
                        drawString(g, jobNames[i], i % 2 * 96 + 26, (i / 2 + 1) * 23 + 90 + 0);
                    }

                    if (jobLevels[selectedStaff][i] > 0) {
                        setColor(g, 30, 30, 30);

                        drawImage(g, uiImage, i % 2 * 96 + 104 - 16 + 2, (i / 2 + 1) * 23 + 90 + 0 - 12 + 2, 73, 84, 13, 10);

                        drawImage(g, uiImage, i % 2 * 96 + 104 + 2 - 2, (i / 2 + 1) * 23 + 90 + 0 - 12 + 1, jobLevels[selectedStaff][i] * 10, 139 - jobLevels[selectedStaff][i] / 5 * 11, 10, 11);
                    }
                }

                setColor(g, 60, 100, 200);
                drawAlignedString(g, texts[2068], 120, 210, -1);
            }

            // In modes 5–7, assignments[1][screenMode - 5] holds the staff already assigned to the
            // slot for this mode, which gets a marker. A second badge reflects staffTypes.
            if ((screenMode >= 5) && (screenMode <= 7))
            {
                if (assignments[1][screenMode - 5] == selectedStaff)
                {
                    setColor(g, 255, 255, 255);
                    fillRect(g, 150, 69, 32, 14);
                    setColor(g, 30, 30, 255);
                    drawString(g, texts[1118], 154, 82);
                }

                if (staffTypes[selectedStaff] == 0)
                {
                    setColor(g, 255, 255, 255);
                    fillRect(g, 186, 69, 32, 14);
                    setColor(g, 30, 30, 255);
                    drawString(g, texts[1119], 190, 82);
                }
                else {
                    setColor(g, 255, 30, 30);
                    fillRect(g, 186, 69, 32, 14);
                    setColor(g, 255, 255, 255);
                    drawString(g, texts[1120], 190, 82);
                }
            }
        }

        // Ranking screen. Page 0 is the top-ten list; page 1 shows per-category yearly totals for
        // one of three years chosen by listOffset.
        if (screenId == 20)
        {
            if (pageIndex == 0) {
                drawWindow(g, 218, 200, 0, "");
            } else if (pageIndex == 1) {
                drawWindow(g, 218, 180, 11, texts[2066] + (listOffset + 1) + "/3");
            }

            // rankOrder holds ten slots, so rankingCount must not exceed 10.
            int[] rankOrder = new int[10];
            int i;
            for (i = 0; i < rankingCount; i++)
                rankOrder[i] = i;
            int k;
            int l;
            // insertion sort of the ranking indices, highest score first
            for (k = 0; k < rankingCount; k++) {
                // The comparison is strict, so equal scores keep their original order.
                for (l = k; (l > 0) && (rankingScores[rankOrder[l]] > rankingScores[rankOrder[(l - 1)]]); l--) {
                    int tmp = rankOrder[(l - 1)]; rankOrder[(l - 1)] = rankOrder[l]; rankOrder[l] = tmp;
                }
            }

            if (pageIndex == 0)
            {
                drawPanel(g, 18, 46, 222, 211);

                setColor(g, 30, 30, 30);
                if (rankingCount == 0) {
                    drawString(g, texts[1], 28, 68);
                }

                for (i = 0; i < 10; i++) {
                    if (i < rankingCount)
                    {
                        setColor(g, 220, 220, 255);
                        fillRect(g, 24, i * 15 + 64 + 4 + 0, 192, 1);

                        setColor(g, 60, 100, 200);
                        drawAlignedString(g, StringUtil.replaceTokens(texts[1062], String.valueOf(i + 1)), 45, i * 15 + 64 + 4 + 0, 1);

                        setColor(g, 30, 30, 30);

                        // Clips names at x=136 so long names cannot run into the score column.
                        setClip(g, 0, 0, 136, 240);
                        drawString(g, rankingNames[rankOrder[i]], 48, i * 15 + 64 + 4 + 0);
                        setClip(g, 0, 0, 240, 240);

                        // Scores of zero or less leave the score column blank.
                        if (rankingScores[rankOrder[i]] > 0)
                            drawAlignedString(g, formatScore(rankingScores[rankOrder[i]]), 216, i * 15 + 64 + 4 + 0, 1);
                    }
                }
            }
            else if (pageIndex == 1)
            {
                MapScreen.placeSprite(g, uiImage, 30 - frameCount / 2 % 3, 44, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(g, uiImage, frameCount / 2 % 3 + 206, 44, 16, 4, 8, 1, 1);

                drawPanel(g, 18, 79, 222, 201);

                setColor(g, 60, 100, 200);
                drawString(g, texts[(1180 + listOffset)], 28 + (listOffset + 2) * 6, 75);
                drawString(g, texts[1121], 118, 75);
                drawString(g, texts[1122], 175, 75);
                drawString(g, texts[1086], 52, 215);

                for (i = 0; i < 7; i++) {
                    setColor(g, 240, 240, 255);
                    fillRect(g, 26, i * 15 + 90 - 0 + 11, 185, 1);

                    setColor(g, 60, 100, 200);
                    drawString(g, texts[(1770 + i)], 28, i * 15 + 101);

                    setColor(g, 30, 30, 230);
                    // Years are stored newest last: listOffset 0 reads index 2 and listOffset 2
                    // reads index 0. The two columns come from yearlyStats[i][0] and [i][1].
                    drawAlignedString(g, formatNumber(yearlyStats[i][0][(2 - listOffset)]), 154, i * 15 + 101, 1);

                    setColor(g, 230, 30, 30);
                    drawAlignedString(g, formatNumber(yearlyStats[i][1][(2 - listOffset)]), 211, i * 15 + 101, 1);
                }

                // Column totals. k and l are reused from the sort as accumulators and sum across
                // every category in yearlyStats, not only the seven rows drawn.
                k = 0;
                for (l = 0; l < yearlyStats.length; l++) {
                    k += yearlyStats[l][0][(2 - listOffset)];
                }
                setColor(g, 30, 30, 230);
                drawAlignedString(g, formatNumber(k), 154, 215, 1);
                
                l = 0;
                for (int i1 = 0; i1 < yearlyStats.length; i1++) {
                    l += yearlyStats[i1][1][(2 - listOffset)];
                }
                setColor(g, 230, 30, 30);
                drawAlignedString(g, formatNumber(l), 211, 215, 1);
            }
        }

        // Item detail screen. Mode 0 or 2 shows a buy or price button; other modes show status
        // only.
        if (screenId == 21)
        {
            selectedItem = itemList[pageIndex];

            if ((screenMode == 0) || (screenMode == 2))
                drawWindow(g, 218, 170, 11, texts[1930] + (pageIndex + 1) + "/" + itemListCount);
            else {
                drawWindow(g, 218, 170, 11, texts[1929] + (pageIndex + 1) + "/" + itemListCount);
            }

            drawPanel(g, 18, 85, 220, 195);

            MapScreen.placeSprite(g, uiImage, 30 - frameCount / 2 % 3, 50, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, uiImage, frameCount / 2 % 3 + 206, 50, 16, 4, 8, 1, 1);

            // Loads the item's image before drawing it at its own full size, taken from the
            // image's getWidth() and getHeight().
            game.loadImage(images[itemImageIds[selectedItem]], itemImageIds[selectedItem]);
            drawImage(g, images[itemImageIds[selectedItem]], 32, 102, 0, 0, images[itemImageIds[selectedItem]].getWidth(), images[itemImageIds[selectedItem]].getHeight());

            setColor(g, 30, 30, 30);
            drawAlignedString(g, itemNames[selectedItem], 120, 82, -1);

            setColor(g, 60, 100, 200);
            drawString(g, texts[1123], 128, 106);
            drawString(g, texts[1124], 128, 122);

            setColor(g, 30, 30, 30);
            if (itemMakers[selectedItem] == -1)
                drawAlignedString(g, texts[1119], 210, 106, 1);
            else {
                drawAlignedString(g, game.getName(itemMakers[selectedItem]), 210, 106, 1);
            }
            if (itemShares[selectedItem] == -1)
                drawAlignedString(g, texts[1063], 210, 122, 1);
            else {
                // itemShares is shown after integer division by 10000.
                drawAlignedString(g, formatShare(itemShares[selectedItem] / 10000), 210, 122, 1);
            }
            int i;
            int k;
            // total share of all items in state 2
            for (i = k = 0; i < itemCount; k += (itemStates[i] == 2 ? itemShares[i] : 0), i++);

            if ((screenMode == 0) || (screenMode == 2))
            {
                setColor(g, 159, 189, 255);
                fillRect(g, 76, 197, 88, 14);
                // Two overlapping fills form one button 100 pixels wide. Only the inner 88 pixels
                // are registered as the touch item.
                fillRect(g, 70, 197, 100, 14);

                if (itemStatus[selectedItem] == 0) {
                    setColor(g, 30, 30, 30);
                    drawAlignedString(g, texts[2065], 120, 210, -1);
                    drawAlignedString(g, formatMoney(itemPrices[selectedItem]), 120, 186, 1);

                    setColor(g, 255, 30, 30);
                    drawString(g, texts[1125], 30, 186);
                } else {
                    setColor(g, 30, 30, 30);
                    drawAlignedString(g, texts[1093], 120, 210, -1);
                    drawAlignedString(g, formatMoney(itemCosts[selectedItem]), 120, 186, 1);

                    setColor(g, 60, 100, 200);
                    drawString(g, texts[1090], 30, 186);

                    setColor(g, 60, 100, 200);
                    drawString(g, texts[1128], 128, 186);

                    setColor(g, 30, 30, 30);
                    drawAlignedString(g, StringUtil.replaceTokens(texts[1129], String.valueOf(itemNumbers[selectedItem])), 210, 186, 1);
                }

                MapScreen.createItem(2, 76, 197, 88, 14);
            } else {
                if (itemStatus[selectedItem] == 0) {
                    setColor(g, 255, 30, 30);
                    drawString(g, texts[1126], 45, 186);
                } else {
                    setColor(g, 30, 30, 255);
                    drawString(g, texts[1127], 45, 186);
                }

                setColor(g, 60, 100, 200);
                drawString(g, texts[1128], 128, 186);

                setColor(g, 30, 30, 30);
                drawAlignedString(g, StringUtil.replaceTokens(texts[1129], String.valueOf(itemNumbers[selectedItem])), 210, 186, 1);
            }

            setColor(g, 60, 100, 200);
            drawString(g, texts[1130], 128, 138);
            drawString(g, texts[1131], 128, 154);

            setColor(g, 30, 30, 30);
            // Percentage of the item's share out of that total, computed in long. For example, 250
            // out of 1000 gives "25%"; a total of 0 gives "0%".
            drawAlignedString(g, (k == 0 ? 0 : itemShares[selectedItem] * 100L / k) + "%", 210, 138, 1);

            // year, month and week of the date counter
            String dateTokens = itemDates[selectedItem] / 48 + 1 + "\t" + (itemDates[selectedItem] / 4 - itemDates[selectedItem] / 48 * 12 + 1) + "\t" + (itemDates[selectedItem] % 4 + 1);
            drawAlignedString(g, StringUtil.replaceTokens(texts[1053], dateTokens), 210, 170, 1);
        }

        if (screenId == 22)
        {
            drawWindow(g, 220, 170, 11, texts[2064]);

            drawPanel(g, 12, 65, 227, 196);

            drawImage(g, game.backgroundImage, 16, 70, 0, 0, 207, 122);

            setColor(g, 250, 250, 250);
            setClip(g, 0, 0, 160, 240);
            drawString(g, titleNames[selectedTitle], 52, 88);
            setClip(g, 0, 0, 240, 240);

            // g.isSecondPass() guards every state change and sound here, so passes where it is true only
            // redraw without advancing the animation.
            if (!g.isSecondPass())
                animStep += 1;
            for (int i = 0; i < 4; i++) {
                setColor(g, 72, 72, 72);

                int score;
                // Each of the four reviewers is revealed 18 steps apart, starting after step 16. A
                // placeholder text shows for the 10 steps before, and a random 1–10 score flickers
                // until the real score is revealed.
                if (animStep > i * 18 + 16) {
                    if (animStep == i * 18 + 16 + 1) {
                        // Sound 0 plays for a score of 8 or more and sound 3 for lower scores,
                        // once on the step right after the reveal.
                        if (reviewScores[i] >= 8) {
                            if (!g.isSecondPass())
                                game.playSound(1, 0);
                        }
                        else if (!g.isSecondPass()) {
                            game.playSound(1, 3);
                        }
                    }
                    drawString(g, reviewTexts[i], 52, i * 24 + 114);
                    score = reviewScores[i];
                }
                else {
                    if (animStep > i * 18 + 16 - 10) {
                        drawString(g, texts[1132], 52, i * 24 + 114);
                    }
                    score = random(10) + 1;
                }

                setClip(g, 24, i * 24 + 113 - 12 - 6, 16, 20);
                if (i == 0)
                    game.drawFace(g, 24, i * 24 + 113 - 12 - 6, 4, 0, 4);
                else if (i == 1)
                    game.drawFace(g, 24, i * 24 + 113 - 12 - 6, 7, 8, 4);
                else if (i == 2)
                    game.drawFace(g, 24, i * 24 + 113 - 12 - 6, 29, 2, 4);
                else if (i == 3) {
                    game.drawFace(g, 24, i * 24 + 113 - 12 - 6, 22, 7, 4);
                }
                setClip(g, 0, 0, 240, 240);

                // A score of 10 is drawn as two digit sprites; 0–9 uses a single sprite at x = 131
                // + score * 10.
                if (score >= 10) {
                    drawImage(g, uiImage, 197, i * 24 + 114 - 12 + 1, 141, 30, 10, 11);
                    drawImage(g, uiImage, 206, i * 24 + 114 - 12 + 1, 131, 30, 10, 11);
                }
                else {
                    drawImage(g, uiImage, 202, i * 24 + 114 - 12 + 1, score * 10 + 131, 30, 10, 11);
                }
            }

            if (animStep > 80) {
                if (animStep == 81) if (!g.isSecondPass())
                        game.playSound(1, 0);
                if (!g.isSecondPass())
                    scoreStep += 1;
                if (scoreStep > 6)
                    scoreStep = 6;
                // scoreStep is capped at 6, so the offset slides from 0 to 12 pixels and the total
                // settles at y=199 inside the clip.
                int i = scoreStep * 12 / 6;
                setClip(g, 97, 199, 20, 11);
                if (totalScores[selectedTitle] / 10 > 0) {
                    drawImage(g, uiImage, 97, i + 187, totalScores[selectedTitle] / 10 * 10 + 131, 30, 10, 11);
                }
                drawImage(g, uiImage, 107, i + 187, totalScores[selectedTitle] % 10 * 10 + 131, 30, 10, 11);
                setClip(g, 0, 0, 240, 240);

                drawAlignedString(g, texts[2063], 120, 210, -1);

                // A total of 32 or more adds a badge; 36 or more picks the second of two emblem
                // sprites.
                if (totalScores[selectedTitle] >= 32) {
                    drawImage(g, uiImage, 162, 75, 67, 161, 54, 14);
                    if (totalScores[selectedTitle] >= 36)
                        drawImage(g, uiImage, 178, 59, 208, 148, 21, 15);
                    else
                        drawImage(g, uiImage, 178, 59, 187, 148, 21, 15);
                }
                MapScreen.createFullScreenItem(4);
            }

            // After step 86 the prompt blinks every two steps and the screen is marked finished.
            if ((animStep > 80 + 6) && (animStep / 2 % 2 == 0))
            {
                if (!g.isSecondPass())
                    animFinished = 1;
                drawImage(g, uiImage, 196, 205, 82, 0, 8, 4);
            }
        }

        if (screenId == 23)
        {
            // selectedTitle follows the current page through entryIndices.
            selectedTitle = entryIndices[pageIndex];

            if (screenMode == 0)
                drawWindow(g, 218, 170, 11, texts[1133] + (pageIndex + 1) + "/" + entryCount);
            else {
                drawWindow(g, 218, 170, 11, texts[2062] + (pageIndex + 1) + "/" + entryCount);
            }
            drawPanel(g, 18, 85, 220, 195);

            MapScreen.placeSprite(g, uiImage, 30 - frameCount / 2 % 3, 49, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, uiImage, frameCount / 2 % 3 + 206, 49, 16, 4, 8, 1, 1);

            MapScreen.createItem(4, 0, 85, 240, 110);

            if (listOffset == 0) {
                game.loadImage(images[titleImageIds[selectedTitle]], titleImageIds[selectedTitle]);
                drawImage(g, images[titleImageIds[selectedTitle]], 28, 106, 0, 0, images[titleImageIds[selectedTitle]].getWidth(), images[titleImageIds[selectedTitle]].getHeight());

                if (totalScores[selectedTitle] >= 32) {
                    drawImage(g, uiImage, 41, 96, 67, 161, 54, 14);
                    if (totalScores[selectedTitle] >= 36)
                        drawImage(g, uiImage, 57, 80, 208, 148, 21, 15);
                    else
                        drawImage(g, uiImage, 57, 80, 187, 148, 21, 15);
                }

                setColor(g, 30, 30, 30);
                setClip(g, 0, 0, 136, 240);
                drawString(g, titleNames[selectedTitle], 30, 82);
                setClip(g, 0, 0, 240, 240);
                drawAlignedString(g, formatUnits(titleValues[selectedTitle]), 210, 82, 1);

                setColor(g, 60, 100, 200);
                drawString(g, texts[1134], 120, 145);
                drawString(g, texts[1135], 120, 164);
                // The label changes once sales reach one million.
                if (titleSales[selectedTitle] >= 1000000)
                    drawString(g, texts[1136], 120, 183);
                else {
                    drawString(g, texts[1137], 120, 183);
                }
                // year, month and week of the date counter
                String dateTokens = titleDates[selectedTitle] / 48 + 1 + "\t" + (titleDates[selectedTitle] / 4 - titleDates[selectedTitle] / 48 * 12 + 1) + "\t" + (titleDates[selectedTitle] % 4 + 1);

                drawString(g, StringUtil.replaceTokens(texts[1066], dateTokens), 30, 210);
                drawAlignedString(g, texts[1138], 174, 210, 1);

                // Rank 0 and rank 31 have their own texts; any other value is shown as a numbered
                // rank.
                String rankText = titleRanks[selectedTitle] == 0 ? texts[1067] : titleRanks[selectedTitle] == 31 ? texts[1068] : StringUtil.replaceTokens(texts[1062], String.valueOf(titleRanks[selectedTitle]));

                setColor(g, 30, 30, 30);
                drawAlignedString(g, rankText, 210, 210, 1);
                drawAlignedString(g, StringUtil.replaceTokens(texts[1065], String.valueOf(totalScores[selectedTitle])), 210, 145, 1);
                drawImage(g, uiImage, 120, 95, 70, 69, 14, 14);
                drawImage(g, uiImage, 120, 114, 84, 69, 14, 14);
                drawString(g, primaryLabels[titlePrimary[selectedTitle]], 140, 107);
                drawString(g, secondaryLabels[titleSecondary[selectedTitle]], 140, 126);
                drawAlignedString(g, formatMoney(titleIncome[selectedTitle]), 210, 164, 1);

                drawAlignedString(g, formatMoney(titleSales[selectedTitle]), 210, 183, 1);
                drawAlignedString(g, titleComments[selectedTitle], 68, 186, -1);
            }
        }

        if (screenId == 25)
        {
            drawWindow(g, 218, 170, 11, texts[1139]);

            game.drawSpeaker(g, dialogSpeaker);

            // When the whole message fits on at most two pages and a choice is pending, the timer
            // jumps forward by 49 so the box appears at once.
            if ((messageLineCount - 1) / 3 <= 1) {
                if (choice >= 0)
                    messageTimer += 49;
            }
            setColor(g, 255, 255, 255);
            fillRect(g, 20, 158, 200, 49);
            if (!g.isSecondPass()) messageTimer += 1;
            int revealHeight = messageTimer * 2;
            // The box reveals 2 pixels per timer tick and stops at its full 49-pixel height.
            setClip(g, 20, 158, 200, revealHeight >= 49 ? 49 : revealHeight);

            int sx = 120;
            // With align mode 0 the three lines are left-aligned as a block, centred on the widest
            // line. The text uses 120 - width / 2 directly, while the clamped sx only decides
            // where the arrow goes.
            if (messageAlign == 0) {
                int width = 0;
                for (int i = 0; i < 3; i++) {
                    if (width < font.stringWidth(messageLines[(messagePage * 3 + i)])) {
                        width = font.stringWidth(messageLines[(messagePage * 3 + i)]);
                    }
                }
                sx = 120 - width / 2;
                if (sx < 22) {
                    sx = 22;
                }
                for (int c = 0; c < 3; c++) {
                    setColor(g, 220, 240, 255);
                    // Each line is drawn first one pixel lower in a pale colour, giving a shadow
                    // under the main text.
                    drawString(g, messageLines[(messagePage * 3 + c)], 120 - width / 2, (c + 4) * 16 + 108 + 1);
                    setColor(g, 30, 70, 170);
                    drawString(g, messageLines[(messagePage * 3 + c)], 120 - width / 2, (c + 4) * 16 + 108);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    setColor(g, 220, 240, 255);
                    drawAlignedString(g, messageLines[(messagePage * 3 + i)], 120, (i + 4) * 16 + 108 + 1, -1);
                    setColor(g, 30, 70, 170);
                    drawAlignedString(g, messageLines[(messagePage * 3 + i)], 120, (i + 4) * 16 + 108, -1);
                }
            }

            // Yes/no buttons appear only on the last page while a choice is pending. Their item
            // ids differ in the low bit, 0 or 1.
            if ((messagePage >= (messageLineCount - 1) / 3) && (choice >= 0))
            {
                setColor(g, 159, 189, 255);
                fillRect(g, choice * 64 + 88 - 25, 191, 50, 14);
                drawImage(g, uiImage, choice * 60 + 108 - 1 + frameCount / 6 % 2, 194, 66, 0, 16, 10);

                setColor(g, 30, 30, 30);
                drawAlignedString(g, texts[1917], 88, 204, -1);
                drawAlignedString(g, texts[1918], 152, 204, -1);

                MapScreen.createItemWithOffset(3, 56, 183, 64, 32, 393216);
                MapScreen.createItemWithOffset(3, 120, 183, 64, 32, 393217);
            }
            else if ((messageTimer >= 17) && (frameCount / 3 % 2 == 0))
            {
                // The continue arrow moves lower when the last line reaches the right edge.
                if ((sx > 22) || (sx + font.stringWidth(messageLines[(messagePage * 3 + 2)]) < 208))
                    drawImage(g, uiImage, 208, 200, 60, 0, 6, 3);
                else {
                    setClip(g, 208, 209, 214, 212);
                    drawImage(g, uiImage, 208, 209, 60, 0, 6, 3);
                }

            }

            setClip(g, 0, 0, 240, 240);
            MapScreen.createFullScreenItem(4);
        }

        if (screenId == 26)
        {
            drawWindow(g, 220, 170, 11, StringUtil.replaceTokens(texts[1140], staffNames[selectedStaff]));

            setColor(g, 30, 30, 30);
            String jobTokens = jobNames[staffJobs[selectedStaff]] + "\t" + jobLevels[selectedStaff][staffJobs[selectedStaff]];
            drawAlignedString(g, StringUtil.replaceTokens(texts[1141], jobTokens), 120, 82, -1);

            drawPanel(g, 132, 101, 222, 178);

            for (int i = 0; i < 4; i++) {
                drawImage(g, uiImage, 142, (i + 1) * 16 + 106 - 14, i * 15 + 54, 95, 14, 14);
            }

            setColor(g, 30, 30, 30);
            for (int i = 0; i < 4; i++) {
                drawAlignedString(g, getStat(selectedStaff, i) + "", 183, (i + 1) * 16 + 106, 1);
                // A comparison column is shown only when the cursor is on a real option. Up, down
                // and equal arrows compare the current stat with the stat under the highlighted
                // job.
                if (listOffset + cursor < jobOptionCount) {
                    drawAlignedString(g, getStatForJob(selectedStaff, i, jobOptions[(listOffset + cursor)]) + "", 212, (i + 1) * 16 + 106, 1);

                    if (getStat(selectedStaff, i) < getStatForJob(selectedStaff, i, jobOptions[(listOffset + cursor)]))
                        drawImage(g, uiImage, 186, (i + 1) * 16 + 106 - 11, 147, 0, 9, 11);
                    else if (getStat(selectedStaff, i) > getStatForJob(selectedStaff, i, jobOptions[(listOffset + cursor)]))
                        drawImage(g, uiImage, 186, (i + 1) * 16 + 106 - 11, 156, 0, 9, 11);
                    else {
                        drawImage(g, uiImage, 186, (i + 1) * 16 + 106 - 11, 165, 0, 9, 11);
                    }

                }

            }

            setColor(g, 60, 100, 200);
            drawString(g, texts[1143], 154, 100);
            drawString(g, texts[1144], 27, 100);
            drawImage(g, uiImage, 95, 89, 73, 84, 13, 10);

            drawPanel(g, 17, 101, 123, 211);

            MapScreen.drawAndAddItem(g, 123, 102, 0, 107, 12, 327680, HitOptions.withRange(new int[] { 6, jobOptionCount }));

            setColor(g, 159, 189, 255);
            fillRect(g, 27, cursor * 16 + 122 - 13, 90, 14);

            drawImage(g, uiImage, 109 + 0 + frameCount / 3 % 2, cursor * 16 + 122 - 13 + 2, 66, 0, 16, 10);

            for (int i = 0; i < 6; i++) {
                if (listOffset + i < jobOptionCount) {
                    setColor(g, 70, 50, 90);
                    drawString(g, jobNames[jobOptions[(listOffset + i)]], 27, i * 16 + 122);

                    if (jobLevels[selectedStaff][jobOptions[(listOffset + i)]] > 0) {
                        drawImage(g, uiImage, 96, i * 16 + 122 - 12 + 1, jobLevels[selectedStaff][jobOptions[(listOffset + i)]] * 10, 139 - jobLevels[selectedStaff][jobOptions[(listOffset + i)]] / 5 * 11, 10, 11);
                    }
                    else
                    {
                        setColor(g, 255, 55, 55);
                        drawString(g, texts[1107], 95, i * 16 + 122);
                    }
                }
                // All six rows register touch items, but the rows past jobOptionCount get a null
                // argument.
                MapScreen.drawAndAddItem(g, 27, i * 16 + 122 - 13, 90, 14, 9, 196608 | i, listOffset + i < jobOptionCount ? HitOptions.withFlags(16) : null);
            }

            game.drawCharacter(g, 202, 180, staffAppearance[selectedStaff], staffPalette[selectedStaff], frameCount / 3 % 2 + 8, 0);
            // Label plate for label index 26. Its left and right halves are cut from a
            // 72-pixel-wide source so the plate width follows balloonWidth[26] + 24.
            drawImage(g, uiImage, 168 - (balloonWidth[26] + 24) / 2, 182, 0, 195, (balloonWidth[26] + 24) / 2 + 1, 18);
            drawImage(g, uiImage, 168 - (balloonWidth[26] + 24) / 2 + (balloonWidth[26] + 24) - (balloonWidth[26] + 24) / 2, 182, 72 - (balloonWidth[26] + 24) / 2, 195, (balloonWidth[26] + 24) / 2, 18);
            drawImage(g, balloonImage, 168 - (balloonWidth[26] + 24) / 2 + 12, 186, balloonX[26], balloonY[26], balloonWidth[26], 10);
        }

        if (screenId == 27)
        {
            // i stays -1 unless the animation has finished, which selects label 21 below.
            int i = -1;
            // Both counters advance only once they have been started elsewhere by setting them
            // above zero.
            if ((animStep > 0) && (!g.isSecondPass())) animStep += 1;
            if ((scoreStep > 0) && (!g.isSecondPass())) { scoreStep += 1;
            }

            drawWindow(g, 220, 170, 11, texts[1541]);

            drawPanel(g, 17, 85, 219, 195);

            setColor(g, 30, 30, 30);
            drawAlignedString(g, StringUtil.replaceTokens(texts[1069], staffNames[selectedStaff]), 120, 82, -1);

            if (animFinished == 1) {
                if (!g.isSecondPass()) scoreStep += 1;
                // When finished, scoreStep / 20 % 2 * 2 + 17 switches between poses 17 and 19
                // every 20 steps.
                game.drawCharacter(g, 64, 124, staffAppearance[selectedStaff], staffPalette[selectedStaff], scoreStep / 20 % 2 * 2 + 17, 0); } else {
                game.drawCharacter(g, 64, 124, staffAppearance[selectedStaff], staffPalette[selectedStaff], frameCount / 6 % 2 + 8, 0);
            }
            drawImage(g, jobImage, 44, 124, staffJobs[selectedStaff] % 4 * 42, staffJobs[selectedStaff] / 4 * 30, 42, 30);

            setColor(g, 60, 100, 200);
            int reveal;
            if (animStep != 0) {
                reveal = (animStep - 1) * 2;
                if (reveal > 12)
                    reveal = 12;
                if (animFinished == 1)
                    i = 21;
                else
                    drawImage(g, uiImage, 36, 112 - reveal / 2, 15, 161, 52, reveal);
                setColor(g, 241, 248, 240);
                fillRect(g, 98, 98, 112, 64);

                for (int i1 = 0; i1 < 4; i1++) {
                    drawImage(g, uiImage, 100, (i1 + 1) * 16 + 98 - 14, i1 * 15 + 54, 95, 14, 14);

                    drawImage(g, uiImage, 117, (i1 + 1) * 16 + 98 - 14 + 3, 168, i1 * 10 + 50, 46, 10);
                }

                if (animStep == 2) if (!g.isSecondPass()) {
                        game.playSound(1, 0);
                    }
                setColor(g, 30, 30, 30);
                for (int i1 = 0; i1 < 4; i1++) {
                    // Each stat is revealed 20 steps apart: the change amount slides in after 20 *
                    // i + 20 steps, and the new value replaces the old after a further 10.
                    if (animStep > 20 * i1 + 30)
                        drawAlignedString(g, getStatWithChange(selectedStaff, i1, staffJobs[selectedStaff], statChanges[i1]) + "", 184, (i1 + 1) * 16 + 97, 1);
                    else
                        drawAlignedString(g, getStat(selectedStaff, i1) + "", 184, (i1 + 1) * 16 + 97, 1);
                }
                for (int i1 = 0; i1 < 4; i1++) {
                    if (animStep > 20 * i1 + 20) {
                        String changeText = "" + statChanges[i1];
                        if (statChanges[i1] < 0) {
                            if (animStep == 20 * i1 + 20 + 1)
                                if (!g.isSecondPass()) {
                                    game.playSound(1, 4);
                                }
                            setColor(g, 255, 30, 30);
                        } else if (statChanges[i1] > 0) {
                            if (animStep == 20 * i1 + 20 + 1)
                                if (!g.isSecondPass()) {
                                    game.playSound(1, 3);
                                }
                            setColor(g, 30, 30, 255);
                            changeText = "+" + statChanges[i1];
                        }
                        else {
                            if (animStep == 20 * i1 + 20 + 1)
                                if (!g.isSecondPass()) {
                                    game.playSound(1, 4);
                                }
                            setColor(g, 30, 30, 30);
                        }
                        // The change text slides 2 pixels per step, up to 12 pixels, inside a
                        // 15-pixel clip.
                        reveal = (animStep - (20 * i1 + 20) - 1) * 2;
                        if (reveal > 12)
                            reveal = 12;
                        setClip(g, 20, (i1 + 1) * 16 + 97 - 12 - 2, 200, 15);
                        drawString(g, changeText, 190, (i1 + 1) * 16 + 97 - 12 + reveal);
                        setClip(g, 0, 0, 240, 240);
                    }

                }

                if (animStep < 48) {
                    drawImage(g, spriteImage, 60, 123, animStep / 4 % 4 * 24 + 0, 0, 24, 32);
                }

            }

            if (animStep > 100) {
                reveal = (animStep - 100 - 1) * 2;
                if (reveal > 12)
                    reveal = 12;
                if (animStep > 118) {
                    setColor(g, 159, 189, 255);
                    fillRect(g, 88, 197, 64, 14);

                    setColor(g, 30, 30, 30);
                    drawAlignedString(g, texts[1916], 120, 210, -1);

                    if (!g.isSecondPass())
                        animFinished = 1;
                    MapScreen.createItem(2, 0, 0, 240, 240);
                }

                setClip(g, 20, 172, 200, 15);

                setColor(g, 30, 30, 30);
                // The displayed range runs from 100% to 120% of staffValues. The int multiply
                // happens before the cast to long.
                String feeTokens = formatMoney(staffValues[selectedStaff] * 100 / 100) + "\t" + formatMoney(staffValues[selectedStaff] * 120 / 100);
                String feeText = StringUtil.replaceTokens(texts[1145], feeTokens);
                drawAlignedString(g, feeText, 120, 174 + reveal, -1);
                setClip(g, 0, 0, 240, 240);
            }
            else if (animStep > 1) {
                setColor(g, 60, 100, 200);
                String levelTokens = jobNames[staffJobs[selectedStaff]] + "\t" + (jobLevels[selectedStaff][staffJobs[selectedStaff]] + 1);
                String levelText = StringUtil.replaceTokens(texts[1142], levelTokens);
                drawAlignedString(g, levelText, 120, 186, -1);
            }

            if (i >= 0) {
                drawImage(g, uiImage, 62 - (balloonWidth[i] + 24) / 2, 103, 0, 195, (balloonWidth[i] + 24) / 2 + 1, 18);
                drawImage(g, uiImage, 62 - (balloonWidth[i] + 24) / 2 + (balloonWidth[i] + 24) - (balloonWidth[i] + 24) / 2, 103, 72 - (balloonWidth[i] + 24) / 2, 195, (balloonWidth[i] + 24) / 2, 18);
                drawImage(g, balloonImage, 62 - (balloonWidth[i] + 24) / 2 + 12, 107, balloonX[i], balloonY[i], balloonWidth[i], 10);
                drawImage(g, uiImage, 60, 119, 95, 0, 5, 4);
            }

        }

        if (screenId == 28)
        {
            drawWindow(g, 218, 170, 11, texts[1771]);

            drawPanel(g, 18, 85, 220, 179);

            MapScreen.drawAndAddItem(g, 220, 86, 0, 91, 12, 327680, HitOptions.withRange(new int[] { 5, entryCount }));

            setColor(g, 159, 189, 255);
            // Highlight for the cursor row; rows start at y=106 and are 16 pixels apart.
            fillRect(g, 27, cursor * 16 + 106 - 13, 186, 14);

            setColor(g, 60, 100, 200);
            drawString(g, texts[1146], 31, 82);
            drawString(g, texts[1147], 185, 82);

            for (int i = 0; i < 5; i++) {
                if (listOffset + i < entryCount) {
                    setColor(g, 70, 50, 90);
                    drawString(g, productNames[orderProducts[entryIndices[(listOffset + i)]]], 31, i * 16 + 106);

                    drawAlignedString(g, formatMoney(orderPrices[entryIndices[(listOffset + i)]]), 209, i * 16 + 106, 1);
                }
                MapScreen.drawAndAddItem(g, 27, i * 16 + 106 - 13, 186, 14, 9, 196608 | i, listOffset + i < entryCount ? HitOptions.withFlags(16) : null);
            }

            if (listOffset + cursor < entryCount) {
                setColor(g, 60, 100, 200);
                drawString(g, texts[1077], 29, 194);
                drawString(g, texts[1147], 29, 211);

                setColor(g, 30, 30, 30);
                drawAlignedString(g, StringUtil.replaceTokens(texts[1055], String.valueOf(orderAmounts[entryIndices[(listOffset + cursor)]])), 101, 194, 1);

                drawAlignedString(g, formatMoney(orderPrices[entryIndices[(listOffset + cursor)]]), 101, 211, 1);

                int row = 0;
                for (int i = 0; i < 4; i++) {
                    // Only positive bonuses are listed, packed into consecutive 17-pixel rows
                    // counted by row. Up to three digits are drawn from right to left.
                    if (orderBonuses[entryIndices[(listOffset + cursor)]][i] > 0) {
                        drawImage(g, uiImage, 110, row * 17 + 179, i * 18 + 132, 111, 18, 18);

                        drawImage(g, uiImage, 132, row * 17 + 182 + 1, 120, i * 11 + 50, 48, 11);

                        drawImage(g, uiImage, 200, row * 17 + 183, orderBonuses[entryIndices[(listOffset + cursor)]][i] % 10 * 10, 139, 10, 11);

                        if (orderBonuses[entryIndices[(listOffset + cursor)]][i] >= 10)
                            drawImage(g, uiImage, 191, row * 17 + 183, orderBonuses[entryIndices[(listOffset + cursor)]][i] / 10 % 10 * 10, 139, 10, 11);
                        if (orderBonuses[entryIndices[(listOffset + cursor)]][i] >= 100)
                            drawImage(g, uiImage, 182, row * 17 + 183, orderBonuses[entryIndices[(listOffset + cursor)]][i] / 100 % 10 * 10, 139, 10, 11);
                        row++;
                    }
                }
            }

        }

        if (screenId == 29) {
            drawMenu(g, new String[] { texts[1774], texts[1566], texts[1567] }, popupCursor * 25 + 25, cursor, 75);
        }

        drawSubScreens(g);
    }

/**
 * Renders the sub-screens picked by Main.screenId, reading and sometimes advancing shared state
 * held in static fields of Main.
 */
    /**
     * Each screenId block is a separate if rather than an else-if, so a block sees only the mode
     * value it tests and at most one of them draws in a frame. The method is synchronized on this
     * renderer.
     */
    private synchronized void drawSubScreens(Graphics g){

        // sprite viewer with face, body, direction and display toggles
        if (Main.screenId == 30) {

            Main.setColor(g, 255, 255, 255);
            Main.fillRect(g, 10, 10, 220, 220);
            Main.setColor(g, 55, 55, 255);
            Main.fillRect(g, 11, 11, 218, 218);
            Main.setColor(g, 255, 255, 255);
            Main.fillRect(g, 12, 12, 216, 216);

            // debugView 0 shows one face/body pair across all frames; debugView 1 shows a grid of
            // every face and body.
            if (Main.debugView == 0) {

                Main.setColor(g, 175, 175, 255);
                Main.fillRect(g, 178, 148 + Main.debugCursor * 15, 40, 14);
                // (frameCount / 2) % 3 makes the cursor arrows bob sideways by 0 to 2 pixels, one
                // step every 2 frames.
                Main.drawImage(g, Main.uiImage, 172 - (Main.frameCount / 2) % 3, 150 + Main.debugCursor * 15, 20, 0, 4, 8);
                Main.drawImage(g, Main.uiImage, 220 + (Main.frameCount / 2) % 3, 150 + Main.debugCursor * 15, 16, 0, 4, 8);
                Main.setColor(g, 0, 0, 0);
                Main.drawString(g, "顔 " + Main.debugFace, 180, 160);
                Main.drawString(g, "体 " + Main.debugBody, 180, 175);
                Main.drawString(g, "向き " + Main.debugDirection, 180, 190);
                if (Main.debugShadow == 0) {
                    Main.drawString(g, "影  ｵﾌ", 180, 205);
                } else {
                    Main.drawString(g, "影  ON", 180, 205);
                }
                if (Main.debugNumbers == 0) {
                    Main.drawString(g, "数字ｵﾌ", 180, 220);
                } else {
                    Main.drawString(g, "数字ON", 180, 220);
                }
                if (Main.debugStaffType == 0) {
                    Main.drawString(g, " 社員", 180, 235);
                } else {
                    Main.drawString(g, " 受付", 180, 235);
                }


                // These grey cells are the 4x4 backdrop for frames 0 to 15 below: x = (k % 4) * 18
                // + 30 and y = (k / 4) * 34 + 20, so k = 5 lands at (48, 54), matching the calls
                // that follow.
                for (int k = 0; k < 16; k++) {
                    int x = (k % 4) * 18 + 30;
                    int y = (k / 4) * 34 + 20;
                    Main.setColor(g, 230, 230, 230);
                    Main.fillRect(g, x, y, 16, 32);
                }

                this.game.drawCharacter(g, 30, 20, Main.debugFace, Main.debugBody, 0);
                this.game.drawCharacter(g, 48, 20, Main.debugFace, Main.debugBody, 1);
                this.game.drawCharacter(g, 66, 20, Main.debugFace, Main.debugBody, 2);
                this.game.drawCharacter(g, 84, 20, Main.debugFace, Main.debugBody, 3);
                this.game.drawCharacter(g, 30, 54, Main.debugFace, Main.debugBody, 4);
                this.game.drawCharacter(g, 48, 54, Main.debugFace, Main.debugBody, 5);
                this.game.drawCharacter(g, 66, 54, Main.debugFace, Main.debugBody, 6);
                this.game.drawCharacter(g, 84, 54, Main.debugFace, Main.debugBody, 7);
                this.game.drawCharacter(g, 30, 88, Main.debugFace, Main.debugBody, 8);
                this.game.drawCharacter(g, 48, 88, Main.debugFace, Main.debugBody, 9);
                this.game.drawCharacter(g, 66, 88, Main.debugFace, Main.debugBody, 10);
                this.game.drawCharacter(g, 84, 88, Main.debugFace, Main.debugBody, 11);
                this.game.drawCharacter(g, 30, 122, Main.debugFace, Main.debugBody, 12);
                this.game.drawCharacter(g, 48, 122, Main.debugFace, Main.debugBody, 13);
                this.game.drawCharacter(g, 66, 122, Main.debugFace, Main.debugBody, 14);
                this.game.drawCharacter(g, 84, 122, Main.debugFace, Main.debugBody, 15);
                // With debugStaffType 0 the viewer shows frames 16 to 41; any other value shows
                // only 16 and 17.
                if (Main.debugStaffType == 0) {
                    this.game.drawCharacter(g, 106, 20, Main.debugFace, Main.debugBody, 16);
                    this.game.drawCharacter(g, 126, 20, Main.debugFace, Main.debugBody, 17);
                    this.game.drawCharacter(g, 146, 20, Main.debugFace, Main.debugBody, 18);
                    this.game.drawCharacter(g, 166, 20, Main.debugFace, Main.debugBody, 19);
                    this.game.drawCharacter(g, 106, 54, Main.debugFace, Main.debugBody, 20);
                    this.game.drawCharacter(g, 126, 54, Main.debugFace, Main.debugBody, 21);
                    this.game.drawCharacter(g, 146, 54, Main.debugFace, Main.debugBody, 22);
                    this.game.drawCharacter(g, 166, 54, Main.debugFace, Main.debugBody, 23);
                    this.game.drawCharacter(g, 186, 54, Main.debugFace, Main.debugBody, 24);
                    this.game.drawCharacter(g, 106, 82, Main.debugFace, Main.debugBody, 25);
                    this.game.drawCharacter(g, 126, 82, Main.debugFace, Main.debugBody, 26);
                    this.game.drawCharacter(g, 146, 82, Main.debugFace, Main.debugBody, 27);
                    this.game.drawCharacter(g, 166, 82, Main.debugFace, Main.debugBody, 28);
                    this.game.drawCharacter(g, 186, 82, Main.debugFace, Main.debugBody, 29);
                    this.game.drawCharacter(g, 106, 116, Main.debugFace, Main.debugBody, 30);
                    this.game.drawCharacter(g, 126, 116, Main.debugFace, Main.debugBody, 31);
                    this.game.drawCharacter(g, 146, 116, Main.debugFace, Main.debugBody, 32);
                    this.game.drawCharacter(g, 166, 116, Main.debugFace, Main.debugBody, 33);
                    // The walk preview alternates between frames 20/21 (even direction) and 25/26
                    // (odd direction), switching every 6 frames.
                    this.game.drawCharacter(g, 76, 170, Main.debugFace, Main.debugBody, 20 + (Main.debugDirection % 2) * 5 + (Main.frameCount / 6) % 2);
                    this.game.drawCharacter(g, 106, 144, Main.debugFace, Main.debugBody, 34);
                    this.game.drawCharacter(g, 126, 144, Main.debugFace, Main.debugBody, 35);
                    this.game.drawCharacter(g, 106, 166, Main.debugFace, Main.debugBody, 36);
                    this.game.drawCharacter(g, 126, 166, Main.debugFace, Main.debugBody, 37);
                    this.game.drawCharacter(g, 106, 188, Main.debugFace, Main.debugBody, 38);
                    this.game.drawCharacter(g, 126, 188, Main.debugFace, Main.debugBody, 39);
                    this.game.drawCharacter(g, 106, 210, Main.debugFace, Main.debugBody, 40);
                    this.game.drawCharacter(g, 126, 210, Main.debugFace, Main.debugBody, 41);
                } else {
                    this.game.drawCharacter(g, 106, 20, Main.debugFace, Main.debugBody, 16);
                    this.game.drawCharacter(g, 126, 20, Main.debugFace, Main.debugBody, 17);
                }
                // The direction selects a block of 4 frames. Of those, offsets 0 and 1 alternate
                // every 6 frames as the walk cycle.
                this.game.drawCharacter(g, 30, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + (Main.frameCount / 6) % 2);
                // The second preview steps through offsets 0, 2, 0, 3 and moves on one step every
                // 2 frames.
                if ((Main.frameCount / 2) % 4 == 0) {
                    this.game.drawCharacter(g, 54, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + 0);
                }
                if ((Main.frameCount / 2) % 4 == 1) {
                    this.game.drawCharacter(g, 54, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + 2);
                }
                if ((Main.frameCount / 2) % 4 == 2) {
                    this.game.drawCharacter(g, 54, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + 0);
                }
                if ((Main.frameCount / 2) % 4 == 3) {
                    this.game.drawCharacter(g, 54, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + 3);
                }
            } else if (Main.debugView == 1) {
                // The grid scrolls with the cursor: cell (cursorX, cursor) is pinned at (30, 20),
                // so cursor = 2 moves everything up 64 pixels.
                int sx = 30 - Main.cursorX * 18;
                int sy = 20 - Main.cursor * 32;

                for (int x = 0; x < 25; x++) {
                    for (int y = 0; y < 48; y++) {

                        // In this grid the row index y is passed as the face and the column index
                        // x as the body, covering 48 faces by 25 bodies.
                        this.game.drawCharacter(g, sx + x * 18, sy + y * 32, y, x, Main.debugDirection * 4 + (Main.frameCount / 6) % 2);
                    }
                }
                int i;

                for (i = 0; i < 25; i++) {
                    // Each label is drawn four times in white, offset one pixel in each direction,
                    // then once in red on top, which gives red text with a white outline.
                    Main.setColor(g, 255, 255, 255);
                    Main.drawString(g, "" + i, i * 18 + sx + 4 - 1, 12 + 2);
                    Main.drawString(g, "" + i, i * 18 + sx + 4 + 1, 12 + 2);
                    Main.drawString(g, "" + i, i * 18 + sx + 4, 12 + 1);
                    Main.drawString(g, "" + i, i * 18 + sx + 4, 12 + 3);
                    Main.setColor(g, 255, 30, 30);
                    Main.drawString(g, "" + i, i * 18 + sx + 4, 12 + 2);
                }

                for (i = 0; i < 48; i++) {
                    Main.setColor(g, 255, 255, 255);
                    Main.drawString(g, "" + i, 3, i * 32 + sy + 12 + 8);
                    Main.drawString(g, "" + i, 5, i * 32 + sy + 12 + 8);
                    Main.drawString(g, "" + i, 4, i * 32 + sy + 12 + 8 - 1);
                    Main.drawString(g, "" + i, 4, i * 32 + sy + 12 + 8 + 1);
                    Main.setColor(g, 255, 30, 30);
                    Main.drawString(g, "" + i, 4, i * 32 + sy + 12 + 8);
                }
            }
        }
        if (Main.screenId == 32) {


            Main.drawWindow(g, 218, 170, 11, Main.texts[1931] + (Main.page + 1) + "/3");
            Main.drawPanel(g, 18, 85, 219, 195);

            MapScreen.placeSprite(g, Main.uiImage, 30 - (Main.frameCount / 2) % 3, 50, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, Main.uiImage, 206 + (Main.frameCount / 2) % 3, 50, 16, 4, 8, 1, 1);

            // The order array holds 10 slots, so recordCount must not exceed 10.
            int[] recordOrder = new int[(10)];

            int i3;

            for (i3 = 0; i3 < (Main.recordCount); i3++) {
                recordOrder[i3] = i3;
            }

            // insertion sort, highest record first
            for (i3 = 0; i3 < (Main.recordCount); i3++) {
                for (int i = i3; i > 0 && (Main.records[recordOrder[i]] > Main.records[recordOrder[(i - 1)]]); i--) {
                    int i2 = recordOrder[(i - 1)];
                    recordOrder[(i - 1)] = recordOrder[i];
                    recordOrder[i] = i2;
                }
            }


            if (Main.page == 0) {

                int primaryHigh = 0;
                int secondaryHigh = 0;

                // These count entries at level 2 or above in each list.
                for (int i = 0; i < Main.primaryCount; i++) {
                    if ((Main.primaryLevels[i] >= 2)) {
                        primaryHigh++;
                    }
                }
                for (int i = 0; i < Main.secondaryCount; i++) {
                    if ((Main.secondaryLevels[i] >= 2)) {
                        secondaryHigh++;
                    }
                }

                Main.setColor(g, 30, 30, 30);

                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1148], this.game.companyName), 120, 82, -1);

                Main.setColor(g, 60, 100, 200);
                Main.drawString(g, Main.texts[1932], 30, 108);
                Main.drawString(g, Main.texts[1933], 30, 127);
                Main.drawString(g, Main.texts[1934], 30, 146);
                Main.drawString(g, Main.texts[1935], 130, 108);
                Main.drawString(g, Main.texts[1936], 148, 127);
                Main.drawString(g, Main.texts[1937], 148, 146);

                Main.drawString(g, Main.texts[1938], 30, 165);
                Main.drawString(g, Main.texts[1939], 30, 184);

                Main.drawImage(g, Main.uiImage, 130, 115, 70, 69, 14, 14);
                Main.drawImage(g, Main.uiImage, 130, 134, 84, 69, 14, 14);

                Main.setColor(g, 60, 100, 200);

                Main.drawString(g, Main.texts[1149], 32, 210);


                Main.setColor(g, 30, 30, 30);


                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1052], Main.formatNumber(Main.currentDate)), 208, 210, 1);

                Main.drawAlignedString(g, "" + Main.currentTotal, 208, 108, 1);

                Main.drawAlignedString(g, "" + Main.totalCount, 120, 108, 1);

                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1190], String.valueOf(Main.firstTally)), 120, 127, 1);
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1190], String.valueOf(Main.secondTally)), 120, 146, 1);

                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1070], String.valueOf(primaryHigh)), 208, 127, 1);
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1070], String.valueOf(secondaryHigh)), 208, 146, 1);


                // This is the sum over the ledger of [i][0][0] minus [i][1][0]. A negative total
                // is drawn in red below.
                int balance = 0;
                for (int i = 0; i < (Main.ledger).length; i++) {
                    balance += Main.ledger[i][0][0] - Main.ledger[i][1][0];
                }

                Main.setColor(g, 180, 200, 255);
                // Row highlight: the rows are 19 pixels apart and the cursor starts on the fourth
                // row, so cursor 0 gives y = 108 + 57 - 13 = 152.
                Main.fillRect(g, (120 - 16), 108 + (3 + Main.cursor) * 19 - 12 - 1, 106, 14);


                Main.setColor(g, 30, 30, 30);
                // With the indices sorted highest first, this shows the best record.
                Main.drawAlignedString(g, Main.formatRecord(Main.records[recordOrder[0]]), 208, 165, 1);

                Main.setColor(g, 30, 30, 30);
                if (balance < 0) {
                    Main.setColor(g, 255, 0, 0);
                }
                Main.drawAlignedString(g, Main.formatMoney(balance), 208, 184, 1);

                Main.drawImage(g, Main.uiImage, 210 - (Main.frameCount / 2) % 3, 108 + (3 + Main.cursor) * 19 - 12 + 2, 66, 0, 16, 10);

                // Touch regions for the two selectable rows, at y 147 and 166, with ids 0x30000
                // and 0x30001.
                MapScreen.createItemWithOffset(3, 104, 147, 106, 24, 0x30000);
                MapScreen.createItemWithOffset(3, 104, 166, 106, 24, 0x30001);

            } else if (Main.page == 1) {

                Main.setColor(g, 30, 30, 30);
                // The tab between the two values lets replaceTokens fill two placeholders.
                String companyTokens = this.game.companyName + "\t" + Main.formatNumber(Main.currentTotal);
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[2060], companyTokens), 120, 82, -1);


                this.game.drawStatChart(g);


                Main.drawString(g, Main.texts[2022], 30, 210);

                int growth = 0;
                // This is growth over the previous total as a truncated whole percent: 150 against
                // 120 gives 25. It stays 0 when previousTotal is 0, so no division by zero
                // happens.
                if ((Main.previousTotal > 0)) {
                    growth = Main.currentTotal * 100 / Main.previousTotal - 100;
                }

                if ((growth > 0) && (Main.previousTotal > 0)) {
                    Main.setColor(g, 30, 30, 255);
                    Main.drawAlignedString(g, "+ " + (Main.currentTotal * 100 / Main.previousTotal - 100) + "%", 204, 210, 1);
                } else if ((growth < 0) && (Main.previousTotal > 0)) {
                    Main.setColor(g, 255, 30, 30);
                    Main.drawAlignedString(g, "- " + -(Main.currentTotal * 100 / Main.previousTotal - 100) + "%", 204, 210, 1);
                } else if ((growth == 0)) {
                    Main.setColor(g, 30, 30, 30);
                    // When there is no previous total, the raw current total is shown with a plus
                    // sign instead of a percentage.
                    if (Main.previousTotal == 0) {
                        Main.drawAlignedString(g, "+ " + Main.currentTotal, 210, 210, 1);
                    } else {
                        Main.drawAlignedString(g, Main.texts[1150], 210, 210, 1);
                    }
                }

                for (int i2 = 0; i2 < 10; i2++) {

                    Main.setColor(g, 30, 30, 30);
                    // The 10 values are laid out in 2 columns of 5: i2 % 5 picks the row and i2 /
                    // 5 the column, and the column x is (col * 11 + 11) * 6 + 32, which is 98 or
                    // 164.
                    Main.drawAlignedString(g, "" + Main.chartValues[(i2 % 5)][(i2 / 5)], (i2 / 5 * 11 + 11) * 6 + 32, 106 + (i2 % 5) * 17 + 6 + 1 + 6, 1);

                    // Piecewise bar scale: 0 to 299 maps to 0 to 24 pixels, 300 to 499 adds up to
                    // 6, and 500 and above add up to 8 more. For example, 400 gives 24 + 3 = 27.
                    int x = 0;
                    if ((Main.chartValues[(i2 % 5)][(i2 / 5)] < 300)) {
                        x = Main.chartValues[(i2 % 5)][(i2 / 5)] * 24 / 300;
                    } else if ((Main.chartValues[(i2 % 5)][(i2 / 5)] < 500)) {
                        x = (Main.chartValues[(i2 % 5)][(i2 / 5)] - 300) * 6 / 200 + 24;
                    } else {
                        x = (Main.chartValues[(i2 % 5)][(i2 / 5)] - 500) * 8 / 499 + 24 + 6;
                    }
                    // Any positive value gets at least a one-pixel bar.
                    if ((x == 0) && (Main.chartValues[(i2 % 5)][(i2 / 5)] > 0)) {
                        x = 1;
                    }

                    if (x > 0) {
                        // The bar is two 8-pixel-high layers plus a one-pixel end cap drawn at x.
                        Main.drawImage(g, Main.uiImage, (i2 / 5 * 11 + 11) * 6 + 35, 106 + (i2 % 5) * 17 + 4, 134, 148, x, 8);
                        Main.drawImage(g, Main.uiImage, (i2 / 5 * 11 + 11) * 6 + 35, 106 + (i2 % 5) * 17 + 4, 134, 156, x, 8);
                        Main.drawImage(g, Main.uiImage, (i2 / 5 * 11 + 11) * 6 + 35 + x, 106 + (i2 % 5) * 17 + 4, 185, 148, 1, 8);
                    }
                }
            } else if (Main.page == 2) {
                // This registers the scrolling list region with 6 visible rows over entryCount
                // entries.
                MapScreen.drawAndAddItem(g, 219, 86, 0, 108, 12, 0x50000, HitOptions.withRange(new int[]{6, Main.entryCount})
                );

                Main.setColor(g, 30, 30, 30);
                Main.drawAlignedString(g, Main.texts[2057], 120, 82, -1);

                // entryTotal is the total and entryMax the largest value. Both divide below; while
                // they are 0 every share is 0.
                int entryMax = 0;
                int entryTotal = 0;
                for (int i2 = 0; i2 < Main.entryCount; i2++) {
                    entryTotal += Main.entryValues[Main.entryOrder[i2]];
                    if (entryMax < Main.entryValues[Main.entryOrder[i2]]) {
                        entryMax = Main.entryValues[Main.entryOrder[i2]];
                    }
                }

                Main.setColor(g, 180, 200, 255);
                Main.fillRect(g, 25, Main.cursor * 16 + 106 - 13, 187, 14);

                Main.setColor(g, 30, 30, 30);
                for (int i2 = 0; i2 < 6; i2++) {
                    if (Main.listOffset + i2 < Main.entryCount) {
                        int entry = Main.entryOrder[(Main.listOffset + i2)];

                        Main.setColor(g, 70, 50, 90);
                        // The clip stops long names at x 96 so they do not run under the amount
                        // column; it is reset to the full 240x240 screen straight after.
                        Main.setClip(g, 1, 0, 95, 240);
                        Main.drawString(g, Main.entryNames[entry], 26, i2 * 16 + 106);
                        Main.setClip(g, 0, 0, 240, 240);

                        Main.drawAlignedString(g, Main.formatAmount(Main.entryValues[entry] / 10000), 143, i2 * 16 + 106, 1);
                        Main.setColor(g, 30, 30, 30);
                        // Multiplying by 100L does the math in long, so large values do not
                        // overflow int before the division.
                        Main.drawAlignedString(g, (entryTotal == 0 ? 0 : Main.entryValues[entry] * 100L / entryTotal) + "%", 210, i2 * 16 + 106, 1);

                        // Bars scale so the largest entry is 38 pixels wide, with at least 3
                        // pixels for every shown row.
                        int x = entryMax == 0 ? 0 : (int) (38L * Main.entryValues[entry] / entryMax);
                        if ((x < 6 / 2)) {
                            x = 6 / 2;
                        }
                        Main.drawImage(g, Main.uiImage, 143, i2 * 16 + 106 - 10, 134, 148, x, 8);
                        Main.drawImage(g, Main.uiImage, 143, i2 * 16 + 106 - 10, 134, 156, x, 8);
                        Main.drawImage(g, Main.uiImage, 143 + x, i2 * 16 + 106 - 10, 185, 148, 1, 8);
                    }

                    // The touch region is added for all 6 rows, but it gets options only where an
                    // entry exists.
                    MapScreen.drawAndAddItem(g, 25, i2 * 16 + 106 - 13, 187, 14, 9, 0x30000 | i2,
                            Main.listOffset + i2 < Main.entryCount ? HitOptions.withFlags(16) : null);
                }

                if (Main.listOffset + Main.cursor < Main.entryCount) {
                    Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1129], String.valueOf(Main.entryDetails[Main.listOffset + Main.cursor])), 210, 210, 1);
                }

                Main.setColor(g, 60, 100, 200);
                Main.drawString(g, Main.texts[1128], 132, 210);
            }
        }
        if (Main.screenId == 33) {


            // Slot positions per layoutIndex. Index 0 is unused because the loop starts at slot 1,
            // and layouts have 2, 3 or 4 pairs of slots.
            int[][] slotX = {new int[]{0, 111, 40, 133, 62, 0, 0, 0, 0},
                    new int[]{0, 97, 26, 119, 48, 169, 98, 0, 0},
                    new int[]{0, 71, 0, 93, 22, 147, 76, 169, 98}};

            int[][] slotY = {new int[]{0, 66, 79, 103, 116, 0, 0, 0, 0},
                    new int[]{0, 40, 53, 77, 90, 128, 141, 0, 0},
                    new int[]{0, 26, 39, 63, 76, 114, 127, 151, 164}};

            int iX = 0;
            int iY = 0;

            // Slot 0 is skipped, so slotCount counts that unused entry.
            for (int i = 1; i < Main.slotCount; i++) {
                iX = (slotX[(Main.layoutIndex)][i]);

                iY = (slotY[(Main.layoutIndex)][i]);
                // The selected slot is raised 2 pixels and given a thicker border while animStep
                // is 1.
                if ((Main.animStep == 1) && (Main.selectedSlot == i - 1)) {
                    iY -= 2;

                    Main.setColor(g, 255, 255, 255);
                    Main.drawRect(g, iX, iY, 69, 35);

                    Main.setColor(g, 64, 64, 255);
                    Main.drawRect(g, iX + 1, iY + 1, 69 - 2, 35 - 2);
                    Main.drawRect(g, iX + 1, iY + 1, 69 - 2, 35 - 3);
                    Main.drawRect(g, iX + 1, iY + 1, 69 - 2, 35 - 4);

                    // Id layout: bit 8 is the slot parity (left or right column) and the low bits
                    // hold the pair index. slotCount must be at least 3, or the modulo divides by
                    // zero.
                    MapScreen.createItemWithOffset(3, iX, iY, 70, 36, 0x40000 | i % 2 << 8 | (i - 1) / 2 % ((Main.slotCount - 1) / 2));
                } else {
                    Main.setColor(g, 255, 255, 255);
                    Main.drawRect(g, iX, iY, 69, 35 - 2);

                    Main.setColor(g, 64, 64, 255);
                    Main.drawRect(g, iX + 1, iY + 1, 69 - 2, 35 - 4);

                    MapScreen.createItemWithOffset(3, iX, iY, 69, 35 - 2, 0x40000 | i % 2 << 8 | (i - 1) / 2 % ((Main.slotCount - 1) / 2));
                }

                // The cursor index is 1 - cursorX + cursor * 2, so cursorX 1 is the first slot of
                // a row.
                if (1 - Main.cursorX + Main.cursor * 2 == i - 1) {
                    Main.setColor(g, 56, 255, 56);
                    Main.drawRect(g, iX + 1, iY + 1, 69 - 2, 35 - 4);
                }
                if (Main.drawMode == 0) {

                    // Blend mode 1 draws a translucent fill, and mode 0 restores normal drawing
                    // afterwards.
                    g.setColor(Graphics.rgb(241, 238, 230));
                    g.setBlendMode(1, 220, 35);
                    g.fillRect(iX + 1 + 1, iY + 1 + 1, 69 - 2 - 1, 35 - 4 - 1);
                    g.setBlendMode(0, 255, 0);

                } else {

                    Main.setColor(g, 255, 255, 255);
                    Main.fillRect(g, iX + 1 + 1, iY + 1 + 1, 69 - 2 - 1, 35 - 4 - 1);
                }

                {
                    // A negative slotMembers value marks an empty slot.
                    if (Main.slotMembers[i] >= 0) {

                        Main.setClip(g, iX + 1 + 11, iY + 1, 16, 16);
                        this.game.drawCharacter(g, iX + 1 + 11, iY + 1, Main.memberFaces[(Main.slotMembers[i])], Main.memberBodies[(Main.slotMembers[i])], 8);
                        Main.setClip(g, 0, 0, 240, 240);

                        Main.setColor(g, 60, 100, 255);
                        Main.drawString(g, Main.memberNames[(Main.slotMembers[i])], iX + 16 + 21 - 5, iY + 1 + 14);

                        Main.setColor(g, 30, 30, 30);

                        String label = (Main.jobNames[Main.memberJobs[(Main.slotMembers[i])]]);
                        Main.drawAlignedString(g, label, iX + 2 + 33, iY + 1 + 29, -1);
                    } else {

                        Main.setColor(g, 64, 64, 64);
                        String label = (Main.texts[1571]);
                        Main.drawAlignedString(g, label, iX + 2 + 33, iY + 1 + 21, -1);
                    }
                }

            }

            // This is the same cursor-to-slot mapping, shifted by 1 to match the table index that
            // skips entry 0.
            int index = 1 - Main.cursorX + Main.cursor * 2 + 1;

            Main.drawImage(g, Main.uiImage, slotX[Main.layoutIndex][index] + 64 + (Main.frameCount / 3) % 2, slotY[Main.layoutIndex][index] + 18, 66, 0, 16, 10);


            Main.drawImage(g, Main.hudImage, 0, 199, 0, 22, 240, 41);
            Main.drawImage(g, Main.uiImage, 180, 208, 189, 0, 27, 21);


            // Timers and flags change only when this is a real frame rather than a redraw-only
            // pass, so repainting cannot speed up animations. The same guard is used throughout.
            if (Main.messageTimer > 0) {
                if (!g.isSecondPass()) {
                    Main.messageTimer -= 1;
                }

                Main.setColor(g, 60, 100, 255);
                Main.drawAlignedString(g, Main.texts[1185], 108, 226, -1);
            } else {
                Main.setColor(g, 60, 100, 200);

                if (Main.animStep == 0) {
                    Main.drawAlignedString(g, Main.texts[1186], 108, 226, -1);
                } else {
                    Main.drawAlignedString(g, Main.texts[1187], 108, 226, -1);


                    if (((Main.frameCount) % 2 == 0)) {
                        Main.drawImage(g, Main.uiImage, slotX[(Main.layoutIndex)][(Main.selectedSlot + 1)] + 64, slotY[(Main.layoutIndex)][(Main.selectedSlot + 1)] + 18 - 12, 66, 0, 16, 10);
                    }


                }
            }
        }
        if (Main.screenId == 35) {
            if (Main.currentStage < 40) {
                // (textLineCount - 1) / 6 + 1 is the page count at 6 lines per page: 13 lines give
                // 3 pages.
                Main.drawWindow(g, 192, 186, 11, Main.texts[2056] + (Main.textPage + 1) + "/" + ((Main.textLineCount - 1) / 6 + 1));
                Main.drawImage(g, Main.windowImage, 31, 61, 0, 193, 178, 25);
                Main.drawImage(g, Main.windowImage, 178, 60, 139, 137, 29, 23);
            } else {
                Main.drawWindow(g, 192, 186, 11, Main.texts[2055] + (Main.textPage + 1) + "/" + ((Main.textLineCount - 1) / 6 + 1));
                Main.drawImage(g, Main.windowImage, 31, 61, 0, 193, 178, 25);
                Main.drawImage(g, Main.windowImage, 178, 60, 168, 137, 29, 23);
            }

            MapScreen.placeSprite(g, Main.uiImage, 34 - (Main.frameCount / 2) % 3, 44, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, Main.uiImage, 202 + (Main.frameCount / 2) % 3, 44, 16, 4, 8, 1, 1);

            Main.setColor(g, 60, 100, 200);
            Main.drawAlignedString(g, Main.textTitle, 108, 80, -1);


            Main.drawPanel(g, 31, 90, 209, 216);
            Main.setColor(g, 0, 0, 60);

            // Line indexes past textLineCount are skipped on the last page.
            for (int i = 0; i < 6; i++) {
                if (Main.textLineCount > Main.textPage * 6 + i) {
                    Main.drawString(g, Main.textLines[(Main.textPage * 6 + i)], 42, i * 18 + 114);
                }
            }

            MapScreen.createItemWithOffset(4, 0, 90, 240, 126, 0x42);
        }
        if (Main.screenId == 37) {
            Main.drawWindow(g, 218, 170, 11, Main.texts[1139]);
            Main.drawPanel(g, 18, 70, 220, 209);
            int i;
            Main.setColor(g, 30, 30, 30);
            Main.drawImage(g, this.game.eventImage, 20, 72, 0, 0, 198, 82);
            Main.setClip(g, 20, 72, 198, 82);

            // crowdFaces, crowdBodies and crowdFrames are read through int[] casts; each needs at
            // least crowdCount entries.
            for (i = 0; i < Main.crowdCount; i++) {
                if (!g.isSecondPass()) {

                    ((int[]) Main.crowdFrames)[i] += 1;
                }
                this.game.drawCharacter(g, i * 18 + 10, 120, ((int[]) Main.crowdFaces)[i], ((int[]) Main.crowdBodies)[i], ((int[]) Main.crowdFrames)[i] / 3 % 2 + 8);
            }
            Main.drawImage(g, this.game.eventImage, Main.crowdCount * 18 + 16 - 28, 105, 198, 0, 35, 47);
            Main.setClip(g, 0, 0, 240, 240);


            Main.drawImage(g, this.game.eventImage, 58, 141, 0, 82, 160, 13);

            if (!g.isSecondPass()) {
                Main.revealTimer += 1;
            }
            // The message reveals 3 pixels per frame. At 49 pixels it stops and input is enabled.
            i = Main.revealTimer * 3;
            if (i >= 49) {
                i = 49;
                if (!g.isSecondPass()) {
                    Main.inputReady = 1;
                }
            }
            Main.setColor(g, 231, 248, 255);
            Main.drawAlignedString(g, Main.textLines[0], 120, 90, -1);

            Main.setClip(g, 28, 154, 182, i);

            int iY = 169;
            // This compares references, not contents, so it is true only when that slot holds the
            // same empty-string instance. When the third line is empty, the text moves down 8
            // pixels to centre two lines.
            if ((Main.textLines[(Main.textPage * 3 + 2)] == "")) {
                iY = 177;
            }

            // Each line is drawn one pixel lower in a light colour first, which gives a drop
            // shadow.
            for (int i2 = 0; i2 < 3; i2++) {
                Main.setColor(g, 220, 240, 255);
                Main.drawAlignedString(g, Main.textLines[(Main.textPage * 3 + i2)], 120, iY + 16 * i2 + 1, -1);
                Main.setColor(g, 30, 70, 170);
                Main.drawAlignedString(g, Main.textLines[(Main.textPage * 3 + i2)], 120, iY + 16 * i2, -1);
            }
            Main.setClip(g, 0, 0, 240, 240);

            if ((Main.inputReady == 1) && (((Main.frameCount) / 3) % 2 == 0)) {
                Main.drawImage(g, Main.uiImage, 202, 197, 60, 0, 6, 3);
            }

            MapScreen.createFullScreenItem(4);

        }

        if (Main.screenId == 40) {

            Main.drawWindow(g, 208, 138, 11, Main.texts[1944] + (Main.cursorX + 1) + "/" + Main.itemCount);
            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.itemNames[Main.itemIds[(Main.cursorX)]], 120, 98, -1);

            Main.drawPanel(g, 23, 101, 215, 179);

            MapScreen.placeSprite(g, Main.uiImage, 30 - (Main.frameCount / 2) % 3 + 5, 66, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, Main.uiImage, 206 + (Main.frameCount / 2) % 3 - 5, 66, 16, 4, 8, 1, 1);

            Main.setColor(g, 241, 248, 240);
            // The item icon sheet has 5 icons of 46x40 per row, starting at y 96; id 7 is taken
            // from (92, 136).
            Main.drawImage(g, Main.windowImage, 35, 112, Main.itemIds[(Main.cursorX)] % 5 * 46 + 0, Main.itemIds[(Main.cursorX)] / 5 * 40 + 96, 46, 40);

            if (Main.subMode == 0) {
                Main.setColor(g, 255, 63, 171);

                if (Main.getRequiredPoints(Main.itemIds[(Main.cursorX)]) > 0) {

                    Main.drawImage(g, Main.uiImage, 30 - (Main.frameCount / 2) % 3 + 5, 66, 20, 0, 4, 8);


                    Main.drawImage(g, Main.uiImage, 96, 155, 132, 129, 18, 18);

                    Main.setColor(g, 30, 30, 30);
                    Main.drawString(g, Main.texts[1572], 119, 170);

                    // The required points turn red when the player has fewer points than that.
                    if (Main.points < Main.getRequiredPoints(Main.itemIds[(Main.cursorX)])) {
                        Main.setColor(g, 255, 30, 30);
                    } else {
                        Main.setColor(g, 30, 30, 30);
                    }

                    Main.drawAlignedString(g, "" + Main.getRequiredPoints(Main.itemIds[(Main.cursorX)]), 204, 170, 1);
                } else {
                    Main.drawString(g, Main.texts[2054], 96, 170);
                }
            } else if (Main.subMode == 1) {
                Main.setColor(g, 30, 30, 30);
                Main.drawString(g, Main.texts[1573], 96, 170);

                Main.drawString(g, Main.formatAmount(Main.getPrice(Main.itemIds[(Main.cursorX)])), 132, 170);
            }


            Main.setColor(g, 30, 30, 30);
            // Quantity 0 uses text 1. Limit type 1 shows the count, and other limit types use a
            // fixed text.
            if (Main.itemQuantities[Main.itemIds[(Main.cursorX)]] == 0) {
                Main.drawAlignedString(g, Main.texts[1], 83, 170, 1);
            } else if (Main.itemLimitTypes[Main.itemIds[(Main.cursorX)]] == 1) {
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1070], String.valueOf(Main.itemQuantities[Main.itemIds[(Main.cursorX)]])), 83, 170, 1);
            } else {
                Main.drawAlignedString(g, Main.texts[1574], 83, 170, 1);
            }

            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[1575], 35, 170);

            Main.setColor(g, 60, 100, 200);

            // wrapText fills textLines, which are read straight after.
            this.game.wrapText(Main.itemDescriptions[Main.itemIds[(Main.cursorX)]], 15, 2);

            Main.drawString(g, Main.textLines[0], 96, 131);
            Main.drawString(g, Main.textLines[1], 96, 146);

            Main.setColor(g, 159, 189, 255);
            Main.fillRect(g, 94, 181, 52, 14);
            Main.drawImage(g, Main.uiImage, 144 + (Main.frameCount / 3) % 2, 184, 66, 0, 16, 10);

            Main.setColor(g, 30, 30, 30);
            if (Main.subMode == 0) {
                Main.drawAlignedString(g, Main.texts[1115], 120, 194, -1);
            } else if (Main.subMode == 1) {
                Main.drawAlignedString(g, Main.texts[1576], 120, 194, -1);
            }
            MapScreen.createItem(2, 94, 181, 52, 14);

        }
        if (Main.screenId == 41) {


            Main.drawWindow(g, 218, 170, 11, Main.texts[2053]);
            Main.drawPanel(g, 18, 85, 220, 179);

            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[1577], 31, 82);
            Main.drawAlignedString(g, Main.texts[1098], 198, 82, 1);


            Main.setColor(g, 159, 189, 255);
            Main.fillRect(g, 27, Main.cursor * 16 + 106 - 13, 184, 14);


            for (int row = 0; row < 5; row++) {

                MapScreen.drawAndAddItem(g, 27, row * 16 + 106 - 13, 184, 14, 8, 0x30000 | row,
                        Main.page * 5 + row < Main.itemCount ? HitOptions.withFlags(16) : null);

                if (Main.page * 5 + row < Main.itemCount) {
                    int bonus = Main.itemIds[(Main.page * 5 + row)];

                    Main.setColor(g, 30, 30, 30);
                    Main.drawString(g, Main.bonusNames[bonus], 31, row * 16 + 106);
                    Main.drawAlignedString(g, "+" + Main.bonusRates[bonus] + "％", 210, row * 16 + 106, 1);
                }
            }

            Main.drawImage(g, Main.uiImage, 190, 188, 189, 0, 27, 21);

            // The description shown is the one for the row under the cursor on the current page.
            this.game.wrapText(Main.bonusDescriptions[Main.itemIds[(Main.page * 5 + Main.cursor)]], 15, 2);

            Main.setColor(g, 60, 100, 200);
            Main.drawAlignedString(g, Main.textLines[0], 102, 194, -1);
            Main.drawAlignedString(g, Main.textLines[1], 102, 210, -1);

        }
        if (Main.screenId == 42) {


            Main.drawWindow(g, 218, 170, 11, Main.texts[1943] + (Main.cursorX + 1) + "/" + Main.itemCount);
            Main.drawPanel(g, 18, 88, 220, 152);


            MapScreen.placeSprite(g, Main.uiImage, 30 - (Main.frameCount / 2) % 3, 50, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, Main.uiImage, 206 + (Main.frameCount / 2) % 3, 50, 16, 4, 8, 1, 1);

            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.partnerNames[Main.partnerIndices[(Main.itemIds[(Main.cursorX)])]], 120, 83, -1);

            this.game.wrapText(Main.partnerDescriptions[Main.partnerIndices[(Main.itemIds[(Main.cursorX)])]], 15, 3);

            Main.setColor(g, 30, 70, 170);

            for (int i = 0; i < 3; i++) {
                // This reads textLines from textPage * 4, while wrapText was asked for 3 lines.
                Main.drawString(g, Main.textLines[(Main.textPage * 4 + i)], 29, 110 + i * 16);
            }

            Main.setClip(g, 0, 66, 240, 22);
            this.game.drawCharacter(g, 190, 66, Main.partnerFaces[Main.partnerIndices[(Main.itemIds[(Main.cursorX)])]], Main.partnerBodies[Main.partnerIndices[(Main.itemIds[(Main.cursorX)])]], 8);

            Main.setClip(g, 0, 0, 240, 240);


            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[1077], 29, 172);
            Main.drawString(g, Main.texts[1147], 29, 189);

            Main.setColor(g, 30, 30, 30);

            Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1055], String.valueOf(Main.partnerValues[Main.itemIds[(Main.cursorX)]])), 101, 172, 1);
            Main.drawAlignedString(g, Main.formatMoney(Main.partnerCosts[Main.itemIds[(Main.cursorX)]]), 101, 189, 1);

            int iX = 0;

            // iX counts only positive stats, so the shown rows pack together with no gaps.
            for (int i = 0; i < 4; i++) {
                if (Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] > 0) {

                    Main.drawImage(g, Main.uiImage, 110, iX * 17 + 179 - 16 - 6, i * 18 + 132, 111, 18, 18);


                    Main.drawImage(g, Main.uiImage, 132, iX * 17 + 182 - 16 - 6 + 1, 120, i * 11 + 50, 48, 11);


                    // Digits are taken from a strip with 10 pixels per digit at y 139. The ones
                    // digit is always drawn; tens and hundreds only when they are needed.
                    Main.drawImage(g, Main.uiImage, 200, iX * 17 + 183 - 16 - 6, Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] % 10 * 10, 139, 10, 11);
                    if (Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] >= 10) {
                        Main.drawImage(g, Main.uiImage, 191, iX * 17 + 183 - 16 - 6, Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] / 10 % 10 * 10, 139, 10, 11);
                    }
                    if (Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] >= 100) {
                        Main.drawImage(g, Main.uiImage, 182, iX * 17 + 183 - 16 - 6, Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] / 100 % 10 * 10, 139, 10, 11);
                    }

                    iX++;
                }
            }

            Main.setColor(g, 159, 189, 255);
            Main.fillRect(g, 88, 196, 64, 14);
            Main.setColor(g, 30, 30, 30);

            Main.drawAlignedString(g, Main.texts[1578], 120, 209, -1);

            MapScreen.createItem(2, 88, 196, 64, 14);

        }

        if (Main.screenId == 43) {
            Main.drawWindow(g, 220, 151, 1, StringUtil.replaceTokens(Main.texts[1069], Main.memberTitles[Main.currentMember]));

            // The balloon to show; -1 means none. Later branches may set it.
            int balloonIndex = -1;

            Main.drawPanel(g, 17, 75 + 10, 222, 172);
            Main.setColor(g, 60, 100, 200);

            if ((Main.subMode <= 2)
                    || (Main.subMode == 4)) {
                if (Main.trainingType == 0) {
                    if ((Main.statIndex >= 0) && (Main.statIndex <= 3)) {
                        Main.drawImage(g, Main.uiImage, 120 - Main.font.stringWidth(Main.statNames[Main.statIndex] + Main.texts[1942]) / 2 - 16 - 6 + 6, 57 + 10, Main.statIndex * 18 + 132, 111, 18, 18);
                        Main.drawAlignedString(g, Main.statNames[Main.statIndex] + Main.texts[1942], 120 + 6, 72 + 10, -1);
                    }

                } else {
                    String message = StringUtil.replaceTokens(Main.texts[1580], Main.itemNames[(Main.selectedItem)]);
                    if ((Main.statIndex >= 0) && (Main.statIndex <= 3)) {
                        Main.drawImage(g, Main.uiImage, 120 - Main.font.stringWidth(message) / 2 - 16 - 6 + 6, 57 + 10, Main.statIndex * 18 + 132, 111, 18, 18);
                    }

                    Main.drawAlignedString(g, message, 120 + 6, 72 + 10, -1);
                }
            } else if (Main.subMode == 3) {
                Main.drawAlignedString(g, Main.texts[Main.page + 2050], 120, 82, -1);
                MapScreen.createFullScreenItem(4);
            }

            int backgroundLift = 0;

            if (Main.layoutIndex == 0) {
                backgroundLift = 7;
            } else if (Main.layoutIndex == 1) {
                backgroundLift = 9;
            } else if (Main.layoutIndex == 2) {
                backgroundLift = 9;
            }
            if (Main.animStep > 0) {
                Main.drawImage(g, Main.animImages[2], 42, 118 - backgroundLift, Main.backgroundFrames[(Main.backgroundIndex)][1], Main.backgroundFrames[(Main.backgroundIndex)][0], Main.backgroundFrames[(Main.backgroundIndex)][3], Main.backgroundFrames[(Main.backgroundIndex)][2]);
            }

            if (Main.effectTimer > 0) {
                if (Main.effectTimer / 3 == 0) {
                    Main.drawImage(g, this.game.eventImage, 40, 96, 0, 0, 50, 50);
                }
                if (Main.effectTimer / 3 == 1) {
                    Main.drawImage(g, this.game.eventImage, 40, 96, 50, 0, 50, 50);
                }
                if (Main.effectTimer / 3 == 2) {
                    Main.drawImage(g, this.game.eventImage, 40, 96, 100, 0, 50, 50);
                }
                if (!g.isSecondPass()) {
                    Main.effectTimer += 1;
                }
            }
            if (Main.subMode <= 2) {
                if ((Main.animStep > 0) && (Main.animStep <= 26)) {
                    balloonIndex = 22;
                }
                if ((Main.animStep > 0) && (Main.animStep <= 0 + 52)) {
                    if ((Main.animStep == 2) && (!g.isSecondPass())) {
                        this.game.playSound(1, 7);
                    }
                    Main.drawImage(g, Main.uiImage, 60, 91, Main.animStep / 2 % 4 * 33 + 108, 175, 33, 65);
                }
            }
            if (Main.animStep > 0) {
                // The member bobs on frames 25 and 26 while the training or result animation is
                // active, and otherwise rests on 25.
                int x=  Main.subMode <= 2 && Main.animStep <= 52 || Main.subMode == 3 && Main.effectActive > 0 ? Main.animStep / 2 % 2 : 0;
                Main.drawImage(g, Main.animImages[1], Main.effectFrames[(Main.effectIndex)][12] + 42, Main.effectFrames[(Main.effectIndex)][13] + 118, 0 , Main.effectFrames[Main.effectIndex][0], Main.effectFrames[Main.effectIndex][1], Main.effectFrames[Main.effectIndex][2]);
                this.game.drawCharacter(g, 66, 120, Main.memberFaces[Main.currentMember], Main.memberBodies[Main.currentMember], x+25);
                Main.drawImage(g, Main.animImages[1], Main.effectFrames[Main.effectIndex][12] + 42 + Main.effectFrames[Main.effectIndex][6], Main.effectFrames[Main.effectIndex][13] + 118 + Main.effectFrames[Main.effectIndex][7], Main.effectFrames[Main.effectIndex][1] + Main.effectFrames[Main.effectIndex][3] * 2, Main.effectFrames[Main.effectIndex][0], Main.effectFrames[Main.effectIndex][4], Main.effectFrames[Main.effectIndex][5]);

            }

            if ((Main.subMode <= 1) && (Main.animStep == 0)) {
                Main.setColor(g, 255, 245, 255);

                Main.fillRect(g, 26, 98, 92, 15);
                Main.setColor(g, 60, 100, 200);
                Main.drawString(g, Main.texts[1581], 28, 112);
                Main.setColor(g, 30, 30, 30);
                Main.drawAlignedString(g, Main.formatMoney(Main.trainingCost), 116, 112, 1);
                Main.setColor(g, 255, 245, 255);

                Main.fillRect(g, 26, 156, 92, 6);
                Main.setColor(g, 255, 245, 255);
                Main.fillRect(g, 26, 114, 92, 41);

                this.game.drawCharacter(g, 74, 122, Main.memberFaces[Main.currentMember], Main.memberBodies[Main.currentMember], (Main.frameCount / 6) % 2 + 8, 0);

                Main.drawImage(g, Main.jobImage, 54, 122, Main.memberJobs[(Main.currentMember )] % 4 * 42, Main.memberJobs[(Main.currentMember)] / 4 * 30, 42, 30);
            }

            if (Main.subMode == 3) {
                Main.setClip(g, 0, 87, 240, 83);

                for (int i3 = 0; i3 < (Main.iconOffsets).length; i3++) {
                    if ((Main.iconStates[i3] == 1)) {
                        Main.drawImage(g, Main.uiImage, 56, Main.iconOffsets[i3] + 116, Main.iconStats[i3] * 18 + 132, 111, 18, 18);
                    } else if ((Main.iconStates[i3] == 2)) {
                        Main.drawImage(g, Main.uiImage, 110 + Main.iconStats[i3] * 13 * 2, Main.iconOffsets[i3] + 116, Main.iconStats[i3] * 18 + 132, 111, 18, 18);
                    }
                }
                // riseCurve is a rise-and-fall offset curve 0, 1, 2, 3, 3, 2, 1, 0 for a stat icon
                // bounce.
                int[] riseCurve = new int[8];
                riseCurve[0] = 0;
                riseCurve[1] = 1;
                riseCurve[2] = 2;
                riseCurve[3] = 3;
                riseCurve[4] = 3;
                riseCurve[5] = 2;
                riseCurve[6] = 1;
                riseCurve[7] = 0;

                for (int i2 = 0; i2 < 4; i2++) {
                    int rise = 0;
                    // statAnimFrames counts from 1 while a stat is animating. The stat value goes
                    // up by one when the counter reaches 4, and the counter goes back to 0 after
                    // it passes 8.
                    if ((Main.statAnimFrames[i2] > 0)) {
                        rise = riseCurve[(Main.statAnimFrames[i2] - 1)];

                        if (!g.isSecondPass()) {
                            Main.statAnimFrames[i2] += 1;

                            if (Main.statAnimFrames[i2] == 4) {
                                Main.statValues[i2] += 1;
                            }

                            if (Main.statAnimFrames[i2] > (riseCurve).length) {
                                Main.statAnimFrames[i2] = 0;
                            }
                        }

                    }

                    Main.drawImage(g, Main.uiImage, 110 + i2 * 13 * 2, 124 + rise, i2 * 18 + 132, 111, 18, 18);


                    Main.drawImage(g, Main.uiImage, 110 + i2 * 13 * 2 + 9, 144,
                            Main.statValues[i2] % 10 * 10, 139, 10, 11);
                    if (Main.statValues[i2] >= 10) {
                        Main.drawImage(g, Main.uiImage, 110 + i2 * 13 * 2 + 9 - 9, 144,
                                Main.statValues[i2] / 10 % 10 * 10, 139, 10, 11);
                    }
                }


                Main.setClip(g, 0, 0, 240, 240);
                Main.setColor(g, 30, 30, 30);
                Main.drawAlignedString(g, Main.resultText, 120, 189, -1);
                Main.setColor(g, 60, 100, 200);

                if (Main.inputReady == 1) {
                    Main.drawAlignedString(g, Main.texts[1582], 160, 116, -1);
                } else if (Main.comboCount >= 2) {
                    Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1583], String.valueOf(Main.comboCount)), 160, 116, -1);
                }
            }

            if (Main.subMode == 4) {
                balloonIndex = Main.resultBalloon;

                Main.setClip(g, 0, 87, 240, 83);


                int i2 = 0;
                // focusStat 4 selects the second digit colour row (y 150).
                if ((Main.focusStat == 4)) {
                    i2 = 1;
                }

                for (int i = 0; i < (Main.iconOffsets).length; i++) {
                    if ((Main.iconStates[i] == 1)) {
                        Main.drawImage(g, Main.uiImage, 150 - 50 - 4, Main.iconOffsets[i] + 116, Main.iconStats[i] * 18 + 132, 111, 18, 18);
                    } else if ((Main.iconStates[i] == 2)) {
                        Main.drawImage(g, Main.uiImage, 150, Main.iconOffsets[i] + 116, Main.iconStats[i] * 18 + 132, 111, 18, 18);
                    }
                }

                int[] riseCurve = new int[8];
                riseCurve[0] = 0;
                riseCurve[1] = 1;
                riseCurve[2] = 2;
                riseCurve[3] = 3;
                riseCurve[4] = 3;
                riseCurve[5] = 2;
                riseCurve[6] = 1;
                riseCurve[7] = 0;

                int rise = 0;
                if ((Main.statAnimFrames[Main.focusStat] > 0)) {
                    rise = riseCurve[(Main.statAnimFrames[Main.focusStat]  - 1)];

                    if (!g.isSecondPass()) {
                        Main.statAnimFrames[Main.focusStat] += 1;

                        if (Main.statAnimFrames[Main.focusStat] == 4) {
                            Main.statValues[Main.focusStat] += 1;
                        }



                        if (Main.statAnimFrames[Main.focusStat] > (riseCurve).length) {
                            Main.statAnimFrames[Main.focusStat] = 0;
                        }
                    }

                }


                Main.drawImage(g, Main.uiImage, 150, rise + 124,
                        Main.focusStat * 18 + 132, 111, 18, 18);





                Main.drawImage(g, Main.uiImage, 150 + 9, 144,
                        Main.statValues[Main.focusStat] % 10 * 10, i2 * 11 + 139, 10, 11);
                if (Main.statValues[Main.focusStat] >= 10) {
                    Main.drawImage(g, Main.uiImage, 150, 144,
                            Main.statValues[Main.focusStat] / 10 % 10 * 10, i2 * 11 + 139, 10, 11);
                }

                Main.setClip(g, 0, 0, 240, 240);

                if (Main.resultFlag == 1) {
                    Main.setColor(g, 255, 30, 30);
                } else {
                    Main.setColor(g, 30, 30, 30);
                }
                if (Main.inputReady == 1) {
                    Main.drawAlignedString(g, Main.resultText, 120, 189, -1);
                }

            }

            // anchor of the speech balloon drawn below
            int iBalloonX = 42;
            int iBalloonY = 118;

            if (Main.subMode == 0) {

                Main.setColor(g, 241, 248, 240);
                Main.fillRect(g, 122, 98, 88, 64);

                for (int i = 0; i < 4; i++) {
                    Main.drawImage(g, Main.uiImage, 124, (i + 1) * 16 + 98 - 10 - 4, i * 15 + 54, 95, 14, 14);
                    Main.drawImage(g, Main.uiImage, 124 + 17, (i + 1) * 16 + 98 - 10 - 4 + 3, 168, i * 10 + 50, 46, 10);
                }

                Main.setColor(g, 30, 30, 30);
                for (int i = 0; i < 4; i++) {
                    Main.drawAlignedString(g, "" + Main.getMemberStat(Main.currentMember, i), 208, (i + 1) * 16 + 98, 1);
                }

                Main.setColor(g, 159, 189, 255);
                Main.fillRect(g, Main.cursorX * 64 + 88 - 25, 177, 50, 14);
                Main.drawImage(g, Main.uiImage, Main.cursorX * 60 + 108 - 1 + (Main.frameCount / 6) % 2, 180, 66, 0, 16, 10);

                Main.setColor(g, 30, 30, 30);
                Main.drawAlignedString(g, Main.texts[1917], 88, 190, -1);
                Main.drawAlignedString(g, Main.texts[1918], 152, 190, -1);
                MapScreen.createItemWithOffset(3, 56, 163, 64, 32, 0x20000);
                MapScreen.createItemWithOffset(3, 120, 163, 64, 32, 0x20001);


            } else if ((Main.subMode == 1) && (Main.animStep == 0)) {
                Main.setColor(g, 60, 100, 200);
                Main.drawString(g, Main.texts[2048], 130, 160);
                Main.drawString(g, Main.texts[1584], 130, 112);
                Main.setColor(g, 30, 30, 30);
                if (Main.successRate <= 20) {
                    Main.setColor(g, 255, 30, 30);
                } else if (Main.successRate >= 80) {
                    Main.setColor(g, 30, 30, 255);
                }
                Main.drawAlignedString(g, Main.successRate + "%", 208, 112, 1);

                Main.drawImage(g, Main.uiImage, 152 - 7, 121, 132, 129, 18, 18);

                Main.setColor(g, 159, 189, 255);


                Main.drawRect(g, 138, 120, 60,20);


                MapScreen.placeSpriteWithLayout(g, Main.uiImage, 134 - 6 - (Main.frameCount / 6) % 2, 126, 20, 0, 4, 8, 5, 21, null, new int[]{30, 15, 25, 25});
                MapScreen.placeSpriteWithLayout(g, Main.uiImage, 210 - 6 + (Main.frameCount / 6) % 2, 126, 16, 0, 4, 8, 5, 22, null, new int[]{15, 30, 25, 25});

                Main.setColor(g, 30, 30, 30);
                // Leading zeros are suppressed for the hundreds and tens digits; the ones digit
                // always shows.
                if (Main.inputValue / 100 % 100 > 0) {
                    Main.drawString(g, "" + Main.inputValue / 100 % 10, 166, 136);
                }
                if (Main.inputValue / 10 % 100 > 0) {
                    Main.drawString(g, "" + Main.inputValue / 10 % 10, 174, 136);
                }
                Main.drawString(g, "" + Main.inputValue / 1 % 10, 182, 136);

                Main.setColor(g, 159, 189, 255);
                Main.fillRect(g, 70, 177, 100, 14);

                Main.setColor(g, 30, 30, 30);
                Main.drawAlignedString(g, Main.texts[2046], 120, 190, -1);

                MapScreen.createItem(2, 64+12, 177, 88, 14);

                iBalloonX = 166;
                iBalloonY = 136;

            } else {

                // Progress goes up 2 percent per step after step 1 and is clamped to 0 to 100; the
                // bar fill is i * 50 / 100 pixels.
                int i = (Main.animStep - 1) * 2;
                if ((i < 0)) {
                    i = 0;
                }
                if ((i > 100)) {
                    i = 100;
                }
                if (Main.subMode <= 2) {

                    Main.drawImage(g, Main.uiImage, 138, 114, 134, 148, 52, 8);

                    Main.drawImage(g, Main.uiImage, 139, 114, 135, 156, i * 50 / 100, 8);
                }

                if (Main.subMode <= 1) {
                    if (Main.animStep - 51 >= 21) {

                        if (Main.resultType == 0) {
                            // The sound and effect fire once, on the exact step 72.
                            if (Main.animStep - 51 == 21) {
                                if (!g.isSecondPass()) {
                                    this.game.playSound(1, 6);
                                }
                                if (!g.isSecondPass()) {
                                    Main.effectTimer = 1;
                                }
                            }
                            Main.setColor(g, 255, 30, 30);
                            Main.drawAlignedString(g, Main.texts[1585], 164, 140, -1);
                        } else {
                            if (Main.animStep - 51 == 21 && !g.isSecondPass()) {
                                this.game.playSound(1, 0);
                            }
                            Main.setColor(g, 30, 30, 255);
                            Main.drawAlignedString(g, Main.texts[1586], 164, 140, -1);
                        }
                    } else {

                        Main.setColor(g, 60, 100, 200);
                        Main.drawAlignedString(g, Main.texts[1587], 120, 190, -1);
                    }

                    if (Main.animStep - 51 >= 31) {

                        if (Main.resultType == 1) {
                            balloonIndex = 0 + 21;
                        }
                        if (!g.isSecondPass()) {
                            Main.inputReady = 1;
                        }
                    }

                } else if ((Main.subMode == 2)) {
                    if (Main.animStep - 51 >= 21) {

                        Main.setColor(g, 30, 30, 255);
                        Main.drawAlignedString(g, Main.texts[1588], 164, 144, -1);
                    }
                    if (Main.animStep - 51 >= 31) {

                        if (!g.isSecondPass()) {
                            Main.inputReady = 1;
                        }
                    }
                }

                if ((Main.inputReady == 1) && (Main.frameCount / 6 % 2 == 0)) {
                    Main.drawImage(g, Main.uiImage, 210, 190, 60, 0, 6, 3);
                }

                MapScreen.createFullScreenItem(4);
            }


            if (balloonIndex >= 0) {
                // The balloon is drawn as two halves of (width + 24) / 2 around the anchor, then
                // the text image, then the tail.
                Main.drawImage(g, Main.uiImage, iBalloonX + 24 + 10 - (Main.balloonWidth[(balloonIndex)] + 24) / 2, iBalloonY - 1 - 21, 0, 195, (Main.balloonWidth[(balloonIndex)] + 24) / 2 + 1, 18);
                Main.drawImage(g, Main.uiImage, iBalloonX + 24 + 10 - (Main.balloonWidth[(balloonIndex)] + 24) / 2 + (Main.balloonWidth[(balloonIndex)] + 24) - (Main.balloonWidth[(balloonIndex)] + 24) / 2, iBalloonY - 1 - 21, 72 - (Main.balloonWidth[(balloonIndex)] + 24) / 2, 195, (Main.balloonWidth[(balloonIndex)] + 24) / 2, 18);

                Main.drawImage(g, Main.balloonImage, iBalloonX + 24 + 10 - (Main.balloonWidth[(balloonIndex)] + 24) / 2 + 12, iBalloonY - 1 - 21 + 4, Main.balloonX[(balloonIndex)], Main.balloonY[(balloonIndex)], Main.balloonWidth[(balloonIndex)], 10);

                Main.drawImage(g, Main.uiImage, iBalloonX + 24 + 10 - 2, iBalloonY - 1 - 21 + 16, 95, 0, 5, 4);
            }
        }
        if (Main.screenId == 44) {
            Main.drawWindow(g, 218, 170, 11, Main.texts[2045]);
            Main.drawPanel(g, 18, 85, 220, 179);
            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[2044], 31, 82);
            Main.drawString(g, Main.texts[1098], 178, 82);
            Main.drawString(g, Main.texts[2043], 24, 194);

            Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1052], Main.formatNumber(Main.currentDate)), 132, 210, 1);

            Main.setColor(g, 159, 189, 255);
            Main.fillRect(g, 27, Main.cursor * 16 + 106 - 13, 184, 14);

            for (int i3 = 0; i3 < 5; i3++) {
                Main.setColor(g, 30, 30, 30);
                Main.drawString(g, Main.texts[(1340 + i3)], 31, i3 * 16 + 106);
                if (i3 > 0) {
                    Main.drawAlignedString(g, Main.formatMoney(this.game.expenses[i3]), 210, i3 * 16 + 106, 1);
                }

                MapScreen.drawAndAddItem(g, 27, i3 * 16 + 106 - 13, 184, 14, 8, 0x30000 | i3,
                        Main.listOffset + i3 < 5 ? HitOptions.withFlags(16) : null);
            }

            if (Main.cursor > 0) {
                Main.drawImage(g, this.game.eventImage, 170, 183 - 2, 148, 196, 16, 31);
            }
            if (Main.cursor == 2) {
                this.game.drawCharacter(g, 150, 181, 40, 23, 4);
                this.game.drawCharacter(g, 190, 181, 40, 23, 8);

            }
            if (Main.cursor == 3) {
                Main.drawImage(g, this.game.eventImage, 150, 182, 132, 196, 16, 31);
                Main.drawImage(g, this.game.eventImage, 190, 182, 164, 196, 16, 31);
            }

            if (Main.cursor == 4) {
                this.game.drawCharacter(g, 138, 181, 40, 23, 4);
                Main.drawImage(g, this.game.eventImage, 154, 182, 132, 196, 16, 31);
                Main.drawImage(g, this.game.eventImage, 186, 182, 164, 196, 16, 31);
                Main.drawImage(g, this.game.eventImage, 202, 182, 180, 196, 16, 31);
            }
        }

    }

    // Draws the menu screens selected by Main.screenId.
    private synchronized void drawScreen3(Graphics g) throws IOException {
        if(Main.screenId == 45) {
            Main.drawWindow(g, 218, 170, 11, Main.texts[2042]);
            // Each cost-rate factor is divided by 100 before it multiplies, so only whole
            // multiples count. A rate of 150 gives 1 and a rate of 99 gives 0, which drops the
            // genre and type terms from the cost.
            int cost = 0 + Main.platformBaseCost[Main.selectedPlatform] + Main.genreCost[Main.selectedGenre]*(Main.platformCostRate[Main.selectedPlatform]/100) + (Main.typeCost[Main.selectedType] + Main.typeRank[Main.selectedType]*5)*(Main.platformCostRate[Main.selectedPlatform]/100);
            // Option surcharge is a percentage added on top. A cost of 1000 with an option rate of
            // 20 gives 1000*120/100 = 1200.
            cost = cost*(Main.optionCostRate[Main.selectedOption] + 100) / 100;
            Main.setColor(g, 255, 248, 248);
            Main.fillRect(g, 20, 86, 200, 50);
            Main.drawImage(g, game.eventImage, 19, 86, 0, 0, 201, 109);
            Main.setClip(g, 20, 87, 199, 107);
            game.drawCharacter(g, 34, 172, 10, 15, 4);
            game.drawCharacter(g, 52, 172, Main.staffHead[0], Main.staffBody[0], 4);
            int shown = 0;

            for(int member = 1; member < Main.staffCount; ++member) {
                if(Main.staffMembers[member] >= 0) {
                    game.drawCharacter(g, 191 - shown * 16, 172, Main.staffHead[Main.staffMembers[member]], Main.staffBody[Main.staffMembers[member]], 8);
                    ++shown;
                }
            }

            Main.setClip(g, 0, 0, 240, 240);
            Main.setColor(g, 30, 30, 30);
            // Funds must be strictly greater than the cost for the normal colour. A cost equal to
            // the funds is already shown in red.
            if(Main.funds > cost) {
                Main.setColor(g, 30, 30, 30);
            } else {
                Main.setColor(g, 255, 30, 30);
            }

            // A selectedExtra of -1 means nothing is chosen, so a fixed text replaces the price.
            // The price is still used above for the colour test.
            if(Main.selectedExtra == -1)
                Main.drawAlignedString(g, Main.texts[1589], 208, 82, 1);
            else
                Main.drawAlignedString(g, Main.formatMoney(cost), 208, 82, 1);

            Main.drawImage(g, game.eventImage, 40, 94, 0, 109, 165, 18);
            Main.drawImage(g, game.eventImage, 40, 117, 0, 109, 165, 18);
            Main.drawImage(g, game.eventImage, 40, 140, 0, 109, 165, 18);

            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[1090], 114, 82);
            Main.setColor(g, 228, 237, 252);
            Main.drawString(g, Main.texts[1091], 56, 108);
            Main.drawString(g, Main.texts[1590], 56, 131);
            Main.drawString(g, Main.texts[1092], 56, 154);
            MapScreen.createItemWithOffset(2, 88, 197, 64, 14, 196611);
            MapScreen.createItemWithOffset(3, 30, 86, 185, 38, 196608);
            MapScreen.createItemWithOffset(3, 30, 105, 185, 38, 196609);
            MapScreen.createItemWithOffset(3, 30, 124, 185, 38, 196610);
            Main.setColor(g, 159, 189, 255);
            // Cursor 0..2 highlights one of the three rows, 23 px apart, and cursor 3 highlights
            // the confirm button. Larger values draw no highlight here, and the arrow below falls
            // back to the button position.
            if(Main.cursor < 3) {
                Main.fillRect(g, 106, Main.cursor * 23 + 108 - 12, 88, 14);
            } else if(Main.cursor == 3) {
                Main.fillRect(g, 88, 197, 64, 14);
            }

            Main.setColor(g, 30, 30, 30);
            // Narrower clip so a long platform name is cut at x=192 and does not run under the
            // cursor arrow.
            Main.setClip(g, 0, 0, 192, 240);
            Main.drawString(g, Main.platformNames[Main.selectedPlatform], 114, 108);
            Main.setClip(g, 0, 0, 240, 240);
            if(Main.selectedExtra >= 0)
                Main.drawString(g, Main.extraNames[Main.selectedExtra], 114, 131);
            else
                Main.drawString(g, Main.texts[1], 114, 131);

            Main.drawString(g, Main.optionNames[Main.selectedOption], 114, 154);
            if(Main.cursor < 3) {
                // frameCount/3%2 moves the arrow by one pixel every three frames, which gives the
                // blinking nudge.
                Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 192, Main.cursor * 23 + 108 - 12 + 2, 66, 0, 16, 10);
            } else {
                Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 152, 200, 66, 0, 16, 10);
            }

            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.texts[1093], 120, 210, -1);
        }

        if(Main.screenId == 47) {
            if(Main.subMode == 0) {
                // Page count is rounded up in groups of six. A listSize of 13 shows "/3", and a
                // listSize of 0 still shows "/1" because (0-1)/6 is 0 in integer division.
                Main.drawWindow(g, 220, 170, 11, Main.texts[1591] + (Main.page + 1) + "/" + ((Main.listSize - 1) / 6 + 1));
                MapScreen.placeSprite(g, Main.uiImage, 30 - Main.frameCount / 2 % 3, 50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2 % 3 + 206, 50, 16, 4, 8, 1, 1);
            } else if(Main.subMode == 1) {
                Main.drawWindow(g, 220, 170, 11, Main.texts[1592]);

                // The sound plays on the single frame where timer is 1, and never during a replay,
                // so redraws do not repeat it.
                if (Main.timer == 1 && !g.isSecondPass())
                {
                    game.playSound(1, 8);
                }
            }

            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1069], Main.staffNames[Main.selectedStaff]), 120, 82, -1);
            if(Main.subMode == 0) {
                Main.drawPanel(g, 17, 85, 140, 195);
                Main.drawPanel(g, 145, 85, 223, 162);
                for(int stat = 0; stat < 4; ++stat) {
                    Main.drawImage(g, Main.uiImage, 155, (stat + 1) * 16 + 90 - 14, stat * 15 + 54, 95, 14, 14);
                }

                Main.setColor(g, 30, 30, 30);
                // The effect preview is drawn only when the cursor points at a real entry. On a
                // partly filled last page, the empty rows would otherwise index past listSize.
                if(Main.page * 6 + Main.cursor < Main.listSize) {
                    for(int stat = 0; stat < 4; ++stat) {
                        Main.drawAlignedString(g, "" + Main.getStat(Main.selectedStaff, stat), 196, (stat + 1) * 16 + 90, 1);
                        // Positive effects show up to three up-marks, at values 1..5, 6..8 and 9
                        // and above. Negative effects show down-marks at -1..-2, -3..-7 and -8 and
                        // below. Zero draws no mark.
                        if(Main.itemEffects[Main.listItems[Main.page * 6 + Main.cursor]][stat] > 0) {
                            Main.drawImage(g, Main.uiImage, 198, (stat + 1) * 16 + 90 - 9, 89, 87, 7, 7);
                            if(Main.itemEffects[Main.listItems[Main.page * 6 + Main.cursor]][stat] >= 6) {
                                Main.drawImage(g, Main.uiImage, 204, (stat + 1) * 16 + 90 - 9, 89, 87, 7, 7);
                                if(Main.itemEffects[Main.listItems[Main.page * 6 + Main.cursor]][stat] >= 9) {
                                    Main.drawImage(g, Main.uiImage, 210, (stat + 1) * 16 + 90 - 9, 89, 87, 7, 7);
                                }
                            }
                        }

                        if(Main.itemEffects[Main.listItems[Main.page * 6 + Main.cursor]][stat] < 0) {
                            Main.drawImage(g, Main.uiImage, 198, (stat + 1) * 16 + 90 - 9, 110, 87, 7, 7);
                            if(Main.itemEffects[Main.listItems[Main.page * 6 + Main.cursor]][stat] <= -3) {
                                Main.drawImage(g, Main.uiImage, 204, (stat + 1) * 16 + 90 - 9, 110, 87, 7, 7);
                                if(Main.itemEffects[Main.listItems[Main.page * 6 + Main.cursor]][stat] <= -8) {
                                    Main.drawImage(g, Main.uiImage, 210, (stat + 1) * 16 + 90 - 9, 110, 87, 7, 7);
                                }
                            }
                        }
                    }
                    Main.drawImage(g, Main.uiImage, 198, 174, 110, 87, 7, 7);
                    // Column 4 of itemEffects holds the price-related value drawn with digit
                    // glyphs rather than the font.
                    int price = Main.itemEffects[Main.listItems[Main.page * 6 + Main.cursor]][4];
                    // Font width of the tens string is rescaled from 6 px per character to the 7
                    // px digit glyph width. The ones glyph then sits after the tens digits: a
                    // price of 250 gives "25", width 12, so digitX becomes 14.
                    int digitX = Main.font.stringWidth("" + price / 10) / 6 * 7;

                    // Only the tens and hundreds digits of price are shown, taken from price/10.
                    // The hundreds glyph is drawn only once price reaches 100.
                    Main.drawImage(g, Main.uiImage, digitX + 199, 173, price / 10 % 10 * 7 + 168, 101, 7, 10);
                    if(price / 10 >= 10) {
                        Main.drawImage(g, Main.uiImage, digitX + 192, 173, price / 10 / 10 % 10 * 7 + 168, 101, 7, 10);
                    }
                }
                Main.setColor(g, 159, 189, 255);
                // Highlight is drawn before the row text so the text stays on top of it.
                Main.fillRect(g, 22, Main.cursor * 16 + 106 - 13, 113, 14);
                for(int row = 0; row < 6; ++row) {
                    if(Main.page * 6 + row < Main.listSize) {
                        int item = Main.listItems[Main.page * 6 + row];
                        Main.setColor(g, 70, 50, 90);
                        Main.drawString(g, Main.itemNames[item], 27, row * 16 + 106);
                        Main.drawAlignedString(g, Main.formatMoney((long)Main.itemPrices[item]), 131, row * 16 + 106, 1);
                    }
                    // Every one of the six rows registers a touch area, but a row beyond the list
                    // end gets a null action. The test uses listOffset rather than page*6.
                    MapScreen.drawAndAddItem(g, 22, row * 16 + 106 - 13, 113, 14, 8, 196608 | row, (Main.listOffset + row < Main.listSize)?HitOptions.withFlags(16):null);
                }

                game.drawCharacter(g, 154, 164, Main.staffHead[Main.selectedStaff], Main.staffBody[Main.selectedStaff], Main.frameCount / 3 % 2 + 4, 0);
                Main.drawImage(g, Main.uiImage, 171, 175, 0, 109, 24, 5);
                // Bar width is 2 px per 10 points plus 1. A power of 50 gives 11 px, and the 1-px
                // end cap is drawn just after the bar.
                Main.drawImage(g, Main.uiImage, 171, 182, 0, 115, Main.staffPower[Main.selectedStaff] / 10 * 2 + 1, 5);
                Main.drawImage(g, Main.uiImage, Main.staffPower[Main.selectedStaff] / 10 * 2 + 171, 182, 65, 115, 1, 5);
                // Energy bar uses the same 2-px-per-10 scale, read through the staff's slot.
                Main.drawImage(g, Main.uiImage, 171, 182, 0, 120, Main.slotEnergy[Main.staffSlot[Main.selectedStaff]] / 10 * 2 + 1, 5);

                // At 20 energy or less the warning text replaces the normal hint.
                if (Main.slotEnergy[Main.staffSlot[Main.selectedStaff]] <= 20)
                {
                    Main.setColor(g, 255, 30, 30);
                    Main.drawAlignedString(g, Main.texts[2041], 120, 210, -1);
                }
                else
                {
                    Main.setColor(g, 60, 100, 200);
                    Main.drawAlignedString(g, Main.texts[2040], 120, 210, -1);
                }

            } else if(Main.subMode == 1) {
                Main.drawPanel(g, 17, 85, 219, 195);
                int balloon = -1;
                // The timer counts frames only while not replaying, so the animation below runs
                // off the stored timer and a replayed frame is reproduced exactly.
                if(!g.isSecondPass()) {
                    ++Main.timer;
                }

                if(!g.isSecondPass()) {
                    ++Main.progressTimer;
                }

                Main.drawImage(g, Main.spriteImage, 28, 98, Main.itemIcon[Main.usedItem] * 64 + 0, 32, 64, 64);
                // Progress fills over 40 ticks and is capped at 100%. A progressTimer of 20 gives
                // 50%, which draws 25 of the 50 bar pixels. The bar hides once finished is set or
                // timer reaches 55.
                if(Main.finished == 0 && Main.timer < 55) {
                    int progress = Main.progressTimer * 100 / 40;
                    if(progress > 100) {
                        progress = 100;
                    }

                    Main.drawImage(g, Main.uiImage, 34, 104, 134, 148, 52, 8);
                    Main.drawImage(g, Main.uiImage, 35, 104, 135, 156, progress * 50 / 100, 8);
                }

                Main.setColor(g, 241, 248, 240);
                Main.fillRect(g, 98, 98, 112, 64);

                int stat;
                for(stat = 0; stat < 4; ++stat) {
                    Main.drawImage(g, Main.uiImage, 100, (stat + 1) * 16 + 98 - 14, stat * 15 + 54, 95, 14, 14);
                    Main.drawImage(g, Main.uiImage, 117, (stat + 1) * 16 + 98 - 14 + 3, 168, stat * 10 + 50, 46, 10);
                }

                // Timeline of this sub-screen: the change values appear after tick 64, the trained
                // stats replace the old ones after tick 76, and the result line starts after tick
                // 86. The character's reaction is chosen after tick 98, and the confirm button
                // appears after tick 108.
                if(Main.timer == 64 && !g.isSecondPass()) {
                    game.playSound(1, 9);
                }

                Main.setColor(g, 30, 30, 30);

                for(stat = 0; stat < 4; ++stat) {
                    // The displayed stat jumps to the trained value after tick 76, twelve ticks
                    // after the change numbers start falling in.
                    if(Main.timer > 76) {
                        Main.drawAlignedString(g, "" + Main.getTrainedStat(Main.selectedStaff, stat, Main.staffLevel[Main.selectedStaff], Main.statChanges[stat]), 184, (stat + 1) * 16 + 97, 1);
                    } else {
                        Main.drawAlignedString(g, "" + Main.getStat(Main.selectedStaff, stat), 184, (stat + 1) * 16 + 97, 1);
                    }
                }

                for(stat = 0; stat < 4; ++stat) {
                    if(Main.timer > 64) {
                        String change = "" + Main.statChanges[stat];
                        if(Main.statChanges[stat] < 0) {
                            Main.setColor(g, 255, 30, 30);
                        } else if(Main.statChanges[stat] > 0) {
                            Main.setColor(g, 30, 30, 255);
                            change = "+" + Main.statChanges[stat];
                        } else {
                            Main.setColor(g, 30, 30, 30);
                        }

                        // Change text slides down 2 px per tick from 12 px above its row and stops
                        // at 12. It comes to rest at timer 71, and the per-row clip hides it while
                        // it is above the row.
                        int drop = (Main.timer - 64 - 1) * 2;
                        if(drop > 12) {
                            drop = 12;
                        }

                        Main.setClip(g, 20, (stat + 1) * 16 + 97 - 12 - 2, 200, 15);
                        Main.drawString(g, change, 190, drop + ((stat + 1) * 16 + 97 - 12));
                        Main.setClip(g, 0, 0, 240, 240);
                    }
                }

                // The bonus notice shows only between ticks 56 and 85, before the result text
                // takes that line.
                if(Main.timer > 55 && Main.timer < 86 && Main.bonusFlag == 1) {
                    Main.setColor(g, 0, 0, 255);
                    Main.drawAlignedString(g, Main.texts[2039], 120, 186, -1);
                }

                if(Main.timer > 86) {
                    if(Main.timer == 87 && !g.isSecondPass()) {
                        game.playSound(1, 10);
                    }

                    int drop = (Main.timer - 86 - 1) * 2;
                    if(drop > 12) {
                        drop = 12;
                    }

                    boolean changed = false;

                    // Any nonzero change in the four stats counts as a change. The result text and
                    // balloon depend only on this flag, not on the sign or size of the change.
                    for(int other = 0; other < 4; ++other) {
                        if(Main.statChanges[other] != 0) {
                            changed = true;
                        }
                    }

                    // After tick 108 the whole screen becomes one touch area, and finished is set
                    // every frame from then on unless replaying.
                    if(Main.timer > 108) {
                        Main.setColor(g, 159, 189, 255);
                        Main.fillRect(g, 88, 197, 64, 14);
                        Main.setColor(g, 30, 30, 30);
                        Main.drawAlignedString(g, Main.texts[1916], 120, 210, -1);
                        if (!g.isSecondPass())
                        {
                            Main.finished = 1;
                        }

                        MapScreen.createItem(2, 0, 0, 240, 240);
                    }

                    // The balloon index picks both the speech balloon and the pose below. 9 means
                    // a reward, 34 a change with bonus, 21 a plain change and 23 no change. It
                    // stays -1 until tick 99.
                    if(Main.timer > 98) {
                        // An empty rewardText means there is no reward. Any non-empty text takes
                        // priority over the change-based messages.
                        if(Main.rewardText.equals("")) {
                            if (changed == true)
                            {
                                if (Main.bonusFlag == 1)
                                    balloon = 34;
                                else
                                    balloon = 21;
                            }
                            else
                            {
                                balloon = 23;
                            }
                        } else {
                            balloon = 9;
                        }
                    }

                    Main.setClip(g, 20, 172, 200, 18);
                    Main.setColor(g, 30, 30, 30);
                    if(Main.rewardText.equals("")) {
                        if(changed == false) {
                            Main.drawAlignedString(g, Main.texts[2038], 120, drop + 174, -1);

                        } else if(Main.bonusFlag == 1) {
                            Main.drawAlignedString(g, Main.texts[2037], 120, drop + 174, -1);
                        } else {
                            Main.drawAlignedString(g, Main.texts[2036], 120, drop + 174, -1);
                        }
                    }
                    else
                    {
                        // The reward icon is placed 20 px left of the left edge of the centred
                        // text, so it tracks the text width.
                        Main.drawImage(g, Main.uiImage, 132 - (Main.font.stringWidth(Main.rewardText) / 2) - 20, drop + 174 - 13, 84, 69, 14, 14);
                        Main.setColor(g, 30, 30, 255);
                        Main.drawAlignedString(g, Main.rewardText, 132, drop + 174, -1);
                    }
                    Main.setClip(g, 0, 0, 240, 240);
                }

                // Balloons 9 and 34 share the happy pose, 23 uses its own pose, and any other
                // value, including 21 and -1, keeps the idle animation.
                if(balloon == 9 || balloon == 34) {
                    game.drawCharacter(g, 52, 128, Main.staffHead[Main.selectedStaff], Main.staffBody[Main.selectedStaff], 17, 0);
                } else if(balloon == 23) {
                    game.drawCharacter(g, 52, 128, Main.staffHead[Main.selectedStaff], Main.staffBody[Main.selectedStaff], 18, 0);
                } else {
                    game.drawCharacter(g, 52, 128, Main.staffHead[Main.selectedStaff], Main.staffBody[Main.selectedStaff], Main.frameCount / 6 % 2 + 8, 0);
                }

                // The item animation runs for 48 ticks, four frames of 4 ticks each, repeated
                // three times.
                if(Main.timer < 48) {
                    Main.drawImage(g, Main.spriteImage, 48, 128, Main.timer / 4 % 4 * 24 + 0, 0, 24, 32);
                }

                // The usage text shows from tick 2 to tick 54. The timer != 0 test is already
                // covered by timer > 1.
                if(Main.timer < 55 && Main.timer != 0 && Main.timer > 1) {
                    Main.setColor(g, 60, 100, 200);
                    Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1593], Main.itemNames[Main.usedItem]), 120, 186, -1);
                }

                // The balloon needs both tick 109 or later and a chosen index, because
                // balloonWidth is indexed by balloon.
                if(Main.timer > 108 && balloon >= 0) {
                    // Balloon frame is drawn as two halves of the 24-px-padded width. The left
                    // half takes width/2+1 from the left edge of the art, and the right half is
                    // taken from the art's right end. A width of 40 gives a padded width of 64 and
                    // halves of 33 and 32 starting 32 px apart.
                    Main.drawImage(g, Main.uiImage, 60 - (Main.balloonWidth[balloon] + 24) / 2, 103, 0, 195, (Main.balloonWidth[balloon] + 24) / 2 + 1, 18);
                    Main.drawImage(g, Main.uiImage, 60 - (Main.balloonWidth[balloon] + 24) / 2 + (Main.balloonWidth[balloon] + 24) - (Main.balloonWidth[balloon] + 24) / 2, 103, 72 - (Main.balloonWidth[balloon] + 24) / 2, 195, (Main.balloonWidth[balloon] + 24) / 2, 18);
                    Main.drawImage(g, Main.balloonImage, 60 - (Main.balloonWidth[balloon] + 24) / 2 + 12, 107, Main.balloonX[balloon], Main.balloonY[balloon], Main.balloonWidth[balloon], 10);
                    Main.drawImage(g, Main.uiImage, 58, 119, 95, 0, 5, 4);
                }
            }
        }

        if(Main.screenId == 49) {
            if(Main.page == 0) {
                Main.drawWindow(g, 218, 170, 11, Main.texts[2034]);

                if(!g.isSecondPass()) {
                    ++Main.timer;
                }

            } else if(Main.page == 1) {
                Main.drawWindow(g, 218, 170, 11, Main.texts[2035]);
            }

            // The clamp runs once, on the first counted tick, so later frames see bonuses already
            // fitted to the 0..999 range.
            if(!g.isSecondPass() && Main.timer == 1) {

                if (!g.isSecondPass())
                {
                    game.playSound(1, 0);
                }

                // Keep each stat plus its bonus within 0..999
                for(int cell = 0; cell < 10; ++cell) {
                    // The ten cells map to statBonus[cell%5][cell/5], which covers five rows and
                    // two columns. Cell 7 is row 2, column 1. Both clamps use the unbonused
                    // gameStats value.
                    if(Main.statBonus[cell % 5][cell / 5] + Main.gameStats[cell % 5][cell / 5] > 999) {
                        Main.statBonus[cell % 5][cell / 5] = 999 - Main.gameStats[cell % 5][cell / 5];
                    }

                    if(Main.statBonus[cell % 5][cell / 5] + Main.gameStats[cell % 5][cell / 5] < 0) {
                        Main.statBonus[cell % 5][cell / 5] = -Main.gameStats[cell % 5][cell / 5];
                    }
                }
            }

            Main.setColor(g, 30, 30, 30);

            int total = 0;
            for(int cell = 0; cell < 10; ++cell) {
                // Before finished is set, the total excludes the bonuses. Afterwards it includes
                // them, so the headline number changes when the animation ends.
                if (Main.finished == 0)
                    total = total + Main.gameStats[cell % 5][cell / 5];
                else
                    total = total + Main.gameStats[cell % 5][cell / 5] + Main.statBonus[cell % 5][cell / 5];
            }

            String summary = game.gameTitle + "\t" + Main.formatNumber((long)total);
            Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[2060], summary), 120, 82, -1);
            game.drawStatChart(g);
            Main.drawString(g, Main.texts[2022], 30, 210);

            int percent = 0;
            // A previousTotal of 0 or less leaves percent at 0 to avoid dividing by zero. The
            // percent == 0 branch then shows the absolute total instead of a ratio.
            if (Main.previousTotal > 0)
                percent = total * 100 / Main.previousTotal - 100;

            if(percent > 0 && Main.previousTotal > 0) {
                Main.setColor(g, 30, 30, 255);
                // The percentage is truncated toward zero. A total of 105 against a previous 100
                // shows "+ 5%", and 99 against 100 shows "- 1%".
                Main.drawAlignedString(g, "+ " + (total * 100 / Main.previousTotal - 100) + "%", 204, 210, 1);
            } else if(percent < 0 && Main.previousTotal > 0) {
                Main.setColor(g, 255, 30, 30);
                Main.drawAlignedString(g, "- " + -(total * 100 / Main.previousTotal - 100) + "%", 204, 210, 1);
            } else if(percent == 0) {
                Main.setColor(g, 30, 30, 30);
                // A zero percent with a nonzero previous total means the change was under 1%, so
                // the no-change text is shown.
                if(Main.previousTotal == 0)
                    Main.drawAlignedString(g, "+ " + StringUtil.replaceTokens(Main.texts[1052], String.valueOf(total)), 210, 210, 1);
                else
                    Main.drawAlignedString(g, Main.texts[1150], 204, 210, 1);
            }

            int offset = 0;
            boolean hasChanges = false;

            for(int row = 0; row < 5; ++row) {
                for(int col = 0; col < 2; ++col) {
                    Main.setColor(g, 30, 30, 30);
                    if(Main.timer <= 43) {
                        if(Main.statBonus[row][col] != 0) {
                            hasChanges = true;
                            // Through tick 43 the bonus numbers blink: they are visible on ticks
                            // 6..15 and 23..43 and hidden otherwise. hasChanges is set only for
                            // cells with a nonzero bonus.
                            if((Main.timer >= 6 && Main.timer <= 15) || (Main.timer >= 23 && Main.timer <= 43)) {
                                if(Main.statBonus[row][col] > 0) {
                                    Main.setColor(g, 30, 30, 255);
                                    Main.drawAlignedString(g, "+" + Main.statBonus[row][col], (col * 11 + 11) * 6 + 32, row * 17 + 106 + 6 + 7, 1);
                                } else if(Main.statBonus[row][col] < 0) {
                                    Main.setColor(g, 255, 30, 30);
                                    Main.drawAlignedString(g, "" + Main.statBonus[row][col], (col * 11 + 11) * 6 + 32, row * 17 + 106 + 6 + 7, 1);
                                }
                            }
                        }
                    } else {
                        // After tick 43 hasChanges is always true, so the no-change text can
                        // appear only during the first 43 ticks.
                        hasChanges = true;
                        offset = 0;
                        Main.setColor(g, 30, 30, 30);
                        if(Main.statBonus[row][col] > 0) {
                            Main.setColor(g, 30, 30, 255);
                            // A new total rises into place from 18 px below for a positive bonus,
                            // or drops from 18 px above for a negative one. Both settle at tick
                            // 61, and a zero bonus is drawn in place at once.
                            offset = 18 - (Main.timer - 43);
                            if(offset < 0) {
                                offset = 0;
                            }
                        } else if(Main.statBonus[row][col] < 0) {
                            Main.setColor(g, 255, 30, 30);
                            offset = Main.timer - 43 - 18;
                            if(offset > 0) {
                                offset = 0;
                            }
                        }

                        // The clip is one row high, so a sliding number is cut at its own row
                        // instead of overlapping its neighbours.
                        Main.setClip(g, 0, row * 17 + 106 + 6 + 7 - 12 - 2, 240, 16);
                        Main.drawAlignedString(g, "" + (Main.gameStats[row][col] + Main.statBonus[row][col]), (col * 11 + 11) * 6 + 32, offset + (row * 17 + 106 + 6 + 7), 1);
                        Main.setClip(g, 0, 0, 240, 240);
                    }

                    int value = Main.gameStats[row][col];

                    // Bars include the bonus only after finished is set, which matches the
                    // headline total.
                    if (Main.finished != 0)
                        value = value + Main.statBonus[row][col];

                    int barWidth;
                    // The bar scale is piecewise. Values 0..299 map to 0..23 px, 300..499 to
                    // 24..29 px and 500..999 to 30..38 px. A value of 999 gives (499*8/499)+30 =
                    // 38, and 400 gives 27.
                    if(value < 300) {
                        barWidth = value * 24 / 300;
                    } else if(value < 500) {
                        barWidth = (value - 300) * 6 / 200 + 24;
                    } else {
                        barWidth = (value - 500) * 8 / 499 + 30;
                    }

                    // Any positive value gets at least 1 px, so small stats still show a bar.
                    if(barWidth == 0 && value > 0) {
                        barWidth = 1;
                    }

                    if(barWidth > 0) {
                        Main.drawImage(g, Main.uiImage, (col * 11 + 11) * 6 + 35, row * 17 + 110, 134, 148, barWidth, 8);
                        Main.drawImage(g, Main.uiImage, (col * 11 + 11) * 6 + 35, row * 17 + 110, 134, 156, barWidth, 8);
                        // 1-px end cap drawn just past the filled width.
                        Main.drawImage(g, Main.uiImage, (col * 11 + 11) * 6 + 35 + barWidth, row * 17 + 110, 185, 148, 1, 8);
                    }
                }
            }

            if(!hasChanges) {
                Main.setColor(g, 30, 30, 30);
                Main.drawAlignedString(g, Main.texts[2032], 146, 143, -1);
                Main.drawAlignedString(g, Main.texts[2033], 146, 160, -1);
            }

            // This is the same tick-61 point where the sliding totals settle. finished is set from
            // then on, which switches the total and bars to the bonus values.
            if (18 - (Main.timer - 43) < 0 && !g.isSecondPass())
                Main.finished = 1;

            // The continue marker appears from tick 67 and blinks on an 8-tick cycle by switching
            // between height 0 and height 3.
            if(18 - (Main.timer - 43) < -5) {
                Main.drawImage(g, Main.uiImage, 212, 206, 60, 0, 6, Main.timer / 8 % 2 * 3);
            }

            MapScreen.createFullScreenItem(4);
        }

        if(Main.screenId == 50) {
            Main.drawWindow(g, 218, 170, 11, Main.texts[2031] + (Main.cursorX + 1) + "/5");
            MapScreen.placeSprite(g, Main.uiImage, 30 - Main.frameCount / 2 % 3, 50, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2 % 3 + 206, 50, 16, 4, 8, 1, 1);
            Main.setColor(g, 30, 30, 30);
            Main.drawString(g, Main.texts[2030], 38, 82);
            Main.drawString(g, Main.texts[Main.cursorX + 1350], 152, 82);
            Main.drawPanel(g, 18, 85, 220, 195);

            for(int entry = 0; entry < 5; ++entry) {

                // Only the first tabEntryCount[cursorX] rows are drawn, at most five. The entries
                // themselves do not limit the count.
                if(Main.tabEntryCount[Main.cursorX] > entry) {
                    // Tabs 0, 1 and 3 share one icon, while tabs 2 and 4 each have their own.
                    // Other cursorX values draw no icon.
                    if(Main.cursorX == 0 || Main.cursorX == 1 || Main.cursorX == 3) {
                        Main.drawImage(g, Main.spriteImage, 30, entry * 18 + 112 - 12 - 4, 16, 176, 16, 17);
                    } else if(Main.cursorX == 2) {
                        Main.drawImage(g, Main.spriteImage, 30, entry * 18 + 112 - 12 - 4, 32, 176, 16, 17);
                    } else if(Main.cursorX == 4) {
                        Main.drawImage(g, Main.spriteImage, 30, entry * 18 + 112 - 12 - 4, 0, 176, 16, 17);
                    }

                    Main.setColor(g, 60, 100, 200);
                    Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1594], String.valueOf(Main.entryRanks[Main.cursorX][entry])), 90, entry * 18 + 112, 1);
                    Main.setColor(g, 30, 30, 30);
                    // Clip at x=212 so long names stay inside the panel border.
                    Main.setClip(g, 0, 0, 212, 240);
                    Main.drawString(g, Main.tabEntryNames[Main.cursorX][entry], 96, entry * 18 + 112);
                    Main.setClip(g, 0, 0, 240, 240);
                }
            }

            Main.setColor(g, 30, 30, 30);
            if(Main.tabEntryCount[Main.cursorX] == 0) {
                Main.drawAlignedString(g, Main.texts[2029], 120, 210, -1);
                Main.setColor(g, 60, 100, 200);
                // Texts 1800 + cursorX*2 and the text after it form a two-line hint for each tab. Both
                // lines are shown only when the tab is empty.
                Main.drawAlignedString(g, Main.texts[Main.cursorX*2+1800], 120, 138, -1);
                Main.drawAlignedString(g, Main.texts[Main.cursorX*2+1800+1], 120, 154, -1);
            } else {
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1595], String.valueOf(Main.tabEntryCount[Main.cursorX])), 120, 210, -1);
            }
        }

        if(Main.screenId == 51) {

            Main.drawWindow(g, 220, 214, 11, Main.texts[1596]);
            Main.drawPanel(g, 16, 64, 224, 198);
            Main.setColor(g, 60, 100, 200);
            // Params 0..3 fill the left column and params 4..7 the right, with a 112-px column gap
            // and 32-px row gap. Each level fills 6 px of the 60-px gauge.
            for(int param = 0; param < 8; ++param) {
                Main.drawString(g, Main.paramNames[param], param / 4 * 112 + 24, param % 4 * 32 + 82);
                Main.drawImageScaled(g, Main.spriteImage, param / 4 * 112 + 36, param % 4 * 32 + 94 - 9, 60, 11, 114, 234, 60, 15);
                Main.drawImageScaled(g, Main.spriteImage, param / 4 * 112 + 36, param % 4 * 32 + 94 - 9, Main.paramLevels[param] * 6, 11, 114, 219, Main.paramLevels[param] * 6, 15);
                // A touch area is created when group 10 does not exist yet, or when this param
                // already has an area in it.
                if (!game.touchAreas.isTypeSelected(10) || game.touchAreas.isSelected(10, 196608 | param))
                    MapScreen.createItemAt(10, param / 4 * 112 + 36, param % 4 * 32 + 94 - 9, 60, 11, 196608 | param, new HitOptions());
            }

            // Cursor 0..7 selects a param and gets the left/right arrows. Any higher value means
            // the confirm button.
            if(Main.cursor <= 7) {
                int[][] arrowLayout = new int[][]{{30, 8, 12, 12}, {10, 16, 12, 12}};
                // The arrow touch layout is mirrored for the right column.
                if(Main.cursor / 4 != 0) {
                    arrowLayout = new int[][]{{12, 10, 12, 12}, {10, 30, 12, 12}};
                }

                MapScreen.placeSpriteWithLayout(g, Main.uiImage, Main.cursor / 4 * 112 + 35 - 9 - Main.frameCount / 2 % 2, Main.cursor % 4 * 32 + 86, 20, 0, 4, 8, 4, 21, HitOptions.withFlags(1), arrowLayout[0]);
                MapScreen.placeSpriteWithLayout(g, Main.uiImage, Main.cursor / 4 * 112 + 35 + 68 + Main.frameCount / 2 % 2, Main.cursor % 4 * 32 + 86, 16, 0, 4, 8, 4, 22, HitOptions.withFlags(1), arrowLayout[1]);
            } else {
                Main.setColor(g, 159, 189, 255);
                Main.fillRect(g, 158, 214, 52, 14);
                Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 206, 217, 66, 0, 16, 10);
            }

            Main.setColor(g, 30, 30, 30);
            Main.drawImage(g, Main.uiImage, 22, 205, 70, 69, 14, 14);
            Main.drawImage(g, Main.uiImage, 22, 221, 84, 69, 14, 14);
            Main.drawString(g, Main.genreNames[Main.selectedGenre], 40, 217);
            Main.drawString(g, Main.typeNames[Main.selectedType], 40, 233);
            int level;
            // A level under 10 shows a text instead of a rank digit. Otherwise level/10 picks the
            // digit glyph, so a level of 35 shows 3.
            if(Main.genreLevel[Main.selectedGenre] < 10) {
                Main.setColor(g, 255, 55, 55);
                Main.drawString(g, Main.texts[1107], 122, 217);
            } else {
                Main.drawImage(g, Main.uiImage, 115, 208, 73, 84, 16, 10);
                level = Main.genreLevel[Main.selectedGenre] / 10;
                Main.drawImage(g, Main.uiImage, 133, 207, level * 10 + 0, 139, 10, 11);
            }

            if(Main.typeLevel[Main.selectedType] < 10) {
                Main.setColor(g, 255, 55, 55);
                Main.drawString(g, Main.texts[1107], 122, 233);
            } else {
                Main.drawImage(g, Main.uiImage, 115, 224, 73, 84, 16, 10);
                level = Main.typeLevel[Main.selectedType] / 10;
                Main.drawImage(g, Main.uiImage, 133, 223, level * 10 + 0, 139, 10, 11);
            }

            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[2028], 48, 58);
            // Zero uses a separate glyph row. The tens digit is drawn at x=171 from 10 and the
            // hundreds digit at x=163 from 100.
            if(Main.points == 0) {
                Main.drawImage(g, Main.uiImage, 180, 47, Main.points % 10 * 10, 150, 10, 11);
            } else {
                Main.drawImage(g, Main.uiImage, 180, 47, Main.points % 10 * 10, 139, 10, 11);
                if(Main.points >= 10) {
                    Main.drawImage(g, Main.uiImage, 171, 47, Main.points / 10 % 10 * 10, 139, 10, 11);
                }
                if(Main.points >= 100) {
                    Main.drawImage(g, Main.uiImage, 163, 47, Main.points / 100 % 10 * 10, 139, 10, 11);
                }
            }

            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.texts[1093], 184, 227, -1);
            // The confirm touch area is added only while group 10 is absent.
            if(!game.touchAreas.isTypeSelected(10)) {
                MapScreen.createItemWithOffset(2, 158, 214, 52, 14, 196616);
            }
        }

        if(Main.screenId == 52) {
            Main.drawWindow(g, 218, 150, 11, StringUtil.replaceTokens(Main.texts[1597], Main.eventNames[Main.eventIndex[Main.selectedEvent]]));
            Main.drawImage(g, game.eventImage, 20, 82, 0, 30, 201, 79);
            Main.drawImage(g, game.eventImage, 20, 82, 0, 0, 201, 1);
            Main.setClip(g, 20, 83, 199, 77);
            game.drawCharacter(g, 58, 138, 10, 15, Main.frameCount / 3 % 2 + 4);
            game.drawCharacter(g, 82, 138, Main.staffHead[0], Main.staffBody[0], 5 - Main.frameCount / 3 % 2);
            game.drawCharacter(g, 143, 138, Main.eventHead[Main.eventIndex[Main.selectedEvent]], Main.eventBody[Main.eventIndex[Main.selectedEvent]], Main.frameCount / 3 % 2 + 8);
            Main.setClip(g, 0, 0, 240, 240);

            Main.setColor(g, 0, 0, 128);
            // Main.timer is shown as a number here, and this block never advances it.
            Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[2026], String.valueOf(Main.timer)), 120, 178, -1);

            Main.drawImage(g, game.eventImage, 40, 92, 0, 109, 165, 18);
            Main.drawAlignedString(g, "+" + Main.formatValue((long)Main.eventReward[Main.selectedEvent]), 192, 107, 1);
            Main.setColor(g, 228, 237, 252);
            Main.drawAlignedString(g, Main.texts[1147], 69, 107, -1);

            Main.setColor(g, 159, 189, 255);
            Main.fillRect(g, 88, 186, 64, 14);
            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.texts[1598], 120, 199, -1);
            MapScreen.createItem(2, 88, 186, 64, 14);

        }

        if(Main.screenId == 53) {
            if(!g.isSecondPass()) {
                ++Main.timer;
            }

            Main.drawWindow(g, 218, 170, 11, Main.texts[2025]);
            Main.setColor(g, 30, 30, 30);
            int total = 0;
            for(int cell = 0; cell < 10; ++cell) {
                total = total + Main.gameStats[cell % 5][cell / 5];
            }

            game.drawStatChart(g);
            Main.setColor(g, 30, 30, 30);
            String summary;
            if(Main.timer < 32) {
                summary = game.gameTitle;
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[2024], summary), 120, 82, -1);
            } else {
                summary = game.gameTitle + "\t" + Main.formatNumber((long)total);
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[2060], summary), 120, 82, -1);
            }

            Main.setColor(g, 60, 100, 200);
            // The prompt line blinks in 4-tick steps. It is hidden on ticks 0..3, 8..11, 16..19
            // and 24..27, and from tick 32 the comparison with the previous total replaces it.
            if((Main.timer < 0 || Main.timer >= 4) && (Main.timer < 8 || Main.timer >= 12) && (Main.timer < 16 || Main.timer >= 20) && (Main.timer < 24 || Main.timer >= 28)) {
                if(Main.timer >= 32) {
                    // From tick 32 finished is set on every frame, even while replaying, unlike
                    // the other screens.
                    Main.finished = 1;
                    Main.drawString(g, Main.texts[2022], 30, 210);
                    int percent = 0;
                    if(Main.previousTotal > 0) {
                        percent = total * 100 / Main.previousTotal - 100;
                    }

                    if(percent > 0 && Main.previousTotal > 0) {
                        Main.setColor(g, 30, 30, 255);
                        Main.drawAlignedString(g, "+ " + (total * 100 / Main.previousTotal - 100) + "%", 204, 210, 1);
                    } else if(percent < 0 && Main.previousTotal > 0) {
                        Main.setColor(g, 255, 30, 30);
                        Main.drawAlignedString(g, "- " + -(total * 100 / Main.previousTotal - 100) + "%", 204, 210, 1);
                    } else if(percent == 0) {
                        Main.setColor(g, 30, 30, 30);
                        if(Main.previousTotal == 0) {
                            // Here a zero previous total shows the raw total, not the formatted
                            // text used on screen 49.
                            Main.drawAlignedString(g, "+ " + total, 210, 210, 1);
                        } else {
                            Main.drawAlignedString(g, Main.texts[1150], 210, 210, 1);
                        }
                    }
                }
            } else {
                Main.drawAlignedString(g, Main.texts[2023], 120, 210, -1);
            }

            // Rows slide in from above once the timer passes 10
            int offset;
            if(Main.timer < 10) {
                offset = -17;
            } else {
                offset = Main.timer - 10 - 17;
                if(offset > 0) {
                    offset = 0;
                }
            }

            Main.setClip(g, 0, 106, 240, 84);

            // Twelve cells are laid out as six rows and two columns through
            // gameStats[cell%6][cell/6]. The 84-px clip starting at y=106 shows only about five
            // rows of 17 px.
            for(int cell = 0; cell < 12; ++cell) {
                Main.setColor(g, 30, 30, 30);
                Main.drawAlignedString(g, "" + Main.gameStats[cell % 6][cell / 6], (cell / 6 * 11 + 11) * 6 + 32, cell % 6 * 17 + 106 + 6 + 7 + offset, 1);
                int barWidth;
                if(Main.gameStats[cell % 6][cell / 6] < 300) {
                    barWidth = Main.gameStats[cell % 6][cell / 6] * 24 / 300;
                } else if(Main.gameStats[cell % 6][cell / 6] < 500) {
                    barWidth = (Main.gameStats[cell % 6][cell / 6] - 300) * 6 / 200 + 24;
                } else {
                    barWidth = (Main.gameStats[cell % 6][cell / 6] - 500) * 8 / 499 + 30;
                }

                if(barWidth == 0 && Main.gameStats[cell % 6][cell / 6] > 0) {
                    barWidth = 1;
                }

                if(barWidth > 0) {
                    Main.drawImage(g, Main.uiImage, (cell / 6 * 11 + 11) * 6 + 35, cell % 6 * 17 + 110 + offset, 134, 148, barWidth, 8);
                    Main.drawImage(g, Main.uiImage, (cell / 6 * 11 + 11) * 6 + 35, cell % 6 * 17 + 110 + offset, 134, 156, barWidth, 8);
                    Main.drawImage(g, Main.uiImage, (cell / 6 * 11 + 11) * 6 + 35 + barWidth, cell % 6 * 17 + 110 + offset, 185, 148, 1, 8);
                }
            }

            Main.setClip(g, 0, 0, 240, 240);
            MapScreen.createFullScreenItem(4);
        }

        if(Main.screenId == 55) {
            Main.drawWindow(g, 218, 170, 11, Main.texts[1599]);

            // totalCost is recomputed and stored on every frame from the three current choices, so
            // other code that reads it gets the value from the last frame drawn.
            Main.totalCost = 0;
            int cost = 0 + Main.firstChoiceCost[Main.firstChoice] + Main.secondChoiceCost[Main.secondChoice] + Main.thirdChoiceCost[Main.thirdChoice];
            Main.totalCost = cost;
            Main.drawImage(g, game.eventImage, 19, 86, 0, 0, 201, 109);
            Main.setClip(g, 20, 87, 199, 107);
            game.drawCharacter(g, 34, 172, 10, 15, 4);
            game.drawCharacter(g, 52, 172, Main.staffHead[0], Main.staffBody[0], 4);
            int shown = 0;

            for(int member = 1; member < Main.staffCount; ++member) {
                if(Main.staffMembers[member] >= 0) {
                    game.drawCharacter(g, 191 - shown * 16, 172, Main.staffHead[Main.staffMembers[member]], Main.staffBody[Main.staffMembers[member]], 8);
                    ++shown;
                }
            }

            Main.setClip(g, 0, 0, 240, 240);
            Main.setColor(g, 30, 30, 30);
            if(Main.funds > Main.totalCost) {
                Main.setColor(g, 30, 30, 30);
            } else {
                Main.setColor(g, 255, 30, 30);
            }
            Main.drawAlignedString(g, Main.formatMoney(Main.totalCost), 214, 82, 1);

            Main.drawImage(g, game.eventImage, 40, 94, 0, 109, 165, 18);
            Main.drawImage(g, game.eventImage, 40, 117, 0, 109, 165, 18);
            Main.drawImage(g, game.eventImage, 40, 140, 0, 109, 165, 18);

            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[1090], 108, 82);
            Main.setColor(g, 228, 237, 252);
            Main.drawString(g, Main.texts[1765], 56, 108);
            Main.drawString(g, Main.texts[1766], 56, 131);
            Main.drawString(g, Main.texts[1767], 56, 154);
            MapScreen.createItemWithOffset(3, 30, 88, 185, 28, 196608);
            MapScreen.createItemWithOffset(3, 30, 111, 185, 28, 196609);
            MapScreen.createItemWithOffset(3, 30, 134, 185, 28, 196610);
            MapScreen.createItemWithOffset(2, 88, 197, 64, 14, 196611);
            Main.setColor(g, 159, 189, 255);
            // Highlight width follows the chosen name's width plus 4 px, so it changes as the
            // choice changes.
            if(Main.cursor == 0) {
                Main.fillRect(g, 112, Main.cursor * 23 + 108 - 12, Main.font.stringWidth(Main.firstChoiceNames[Main.firstChoice]) + 4, 14);
            } else if(Main.cursor == 1) {
                Main.fillRect(g, 112, Main.cursor * 23 + 108 - 12, Main.font.stringWidth(Main.secondChoiceNames[Main.secondChoice]) + 4, 14);
            } else if(Main.cursor == 2) {
                Main.fillRect(g, 112, Main.cursor * 23 + 108 - 12, Main.font.stringWidth(Main.thirdChoiceNames[Main.thirdChoice]) + 4, 14);
            } else if(Main.cursor == 3) {
                Main.fillRect(g, 88, 197, 64, 14);
            }

            Main.setColor(g, 30, 30, 30);
            Main.drawString(g, Main.firstChoiceNames[Main.firstChoice], 114, 108);
            Main.drawString(g, Main.secondChoiceNames[Main.secondChoice], 114, 131);
            Main.drawString(g, Main.thirdChoiceNames[Main.thirdChoice], 114, 154);
            if(Main.cursor == 0) {
                Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 192, 98, 66, 0, 16, 10);
            } else if(Main.cursor == 1) {
                Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 192, 121, 66, 0, 16, 10);
            } else if(Main.cursor == 2) {
                Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 192, 144, 66, 0, 16, 10);
            } else {
                Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 152, 200, 66, 0, 16, 10);
            }

            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.texts[1093], 120, 210, -1);
        }

        if(Main.screenId == 56) {
            Main.drawWindow(g, 220, 170, 11, Main.texts[2021]);
            Main.drawPanel(g, 17, 85, 222, 193);
            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.texts[2018], 120, 82, -1);
            game.drawCharacter(g, 47, 140, 40, 23, Main.frameCount / 3 % 2 + 4);
            game.drawCharacter(g, 79, 140, 33, 24, 5 - Main.frameCount / 3 % 2);
            game.drawCharacter(g, 111, 140, 32, 20, Main.frameCount / 3 % 2 + 4);
            game.drawCharacter(g, 143, 140, 33, 24, 9 - Main.frameCount / 3 % 2);
            game.drawCharacter(g, 175, 140, 40, 23, Main.frameCount / 3 % 2 + 8);
            // Same two-half balloon layout as the training screen, fixed to balloon 44 and centred
            // at x=120.
            Main.drawImage(g, Main.uiImage, 120 - (Main.balloonWidth[44] + 24) / 2, 108, 0, 195, (Main.balloonWidth[44] + 24) / 2 + 1, 18);
            Main.drawImage(g, Main.uiImage, 120 - (Main.balloonWidth[44] + 24) / 2 + (Main.balloonWidth[44] + 24) - (Main.balloonWidth[44] + 24) / 2, 108, 72 - (Main.balloonWidth[44] + 24) / 2, 195, (Main.balloonWidth[44] + 24) / 2, 18);
            Main.drawImage(g, Main.balloonImage, 120 - (Main.balloonWidth[44] + 24) / 2 + 12, 112, Main.balloonX[44], Main.balloonY[44], Main.balloonWidth[44], 10);
            Main.drawImage(g, Main.uiImage, 118, 124, 95, 0, 5, 4);
            Main.setColor(g, 159, 189, 255);
            Main.fillRect(g, 94, 197, 52, 14);
            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.texts[1916], 120, 210, -1);
            MapScreen.createItem(2, 0, 0, 240, 240);
        }

        if(Main.screenId == 57) {
            Main.drawWindow(g, 220, 170, 11, Main.texts[1600]);
            Main.drawPanel(g, 17, 85, 223, 195);
            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.platformNames[Main.shownPlatform], 120, 82, -1);
            // The image is prepared before it is drawn, through the platform's image index.
            game.prepareImage(Main.platformImages[Main.platformImageIndex[Main.shownPlatform]], Main.platformImageIndex[Main.shownPlatform]);
            Main.drawImage(g, Main.platformImages[Main.platformImageIndex[Main.shownPlatform]], 32, 102, 0, 0, 80, 64);
            Main.setColor(g, 159, 189, 255);
            // cursorX 0 or 1 selects one of two buttons 72 px apart, and the highlight and arrow
            // follow it.
            Main.fillRect(g, Main.cursorX * 72 + 60 - 2, 197, 52, 14);
            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.texts[1768], 84, 210, -1);
            Main.drawAlignedString(g, Main.texts[1893], 156, 210, -1);

            MapScreen.createItemWithOffset(2, 58, 197, 52, 14, 131072);
            MapScreen.createItemWithOffset(2, 130, 197, 52, 14, 131073);
            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[1765], 128, 106);
            Main.drawString(g, Main.texts[1766], 128, 138);
            Main.drawString(g, Main.texts[1767], 128, 170);
            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.firstChoiceNames[Main.firstChoice], 174, 122, -1);
            Main.drawAlignedString(g, Main.secondChoiceNames[Main.secondChoice], 174, 154, -1);
            Main.drawAlignedString(g, Main.thirdChoiceNames[Main.thirdChoice], 174, 186, -1);
            Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1769], String.valueOf(Main.repeatCount)), 72, 186, -1);
            Main.drawImage(g, Main.uiImage, Main.cursorX * 72 + 108 + 0 - Main.frameCount / 3 % 2 + 0, 200, 66, 0, 16, 10);
        }

        if(Main.screenId == 100 && Main.overlayMode == 0) {
            Main.drawWindow(g, 180, 140, 0, Main.texts[1941] + " " + (Main.cursorX + 1) + "/2");
            MapScreen.placeSprite(g, Main.uiImage, 42 - Main.frameCount / 2 % 3, 55, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2 % 3 + 192, 55, 16, 4, 8, 1, 1);

            game.drawCharacter(g, 45, 72, 32, 20, 4);
            game.drawCharacter(g, 179, 69, 33, 24, 8);

            Main.drawPanel(g, 39, 93, 201, 182);
            Main.drawImage(g, Main.uiImage, 110, 102, 208, 148, 21, 15);
            Main.setColor(g, 60, 100, 200);
            Main.drawAlignedString(g, Main.texts[Main.cursorX + 1784], 120, 87, -1);
            Main.setColor(g, 0, 0, 60);
            // A record value of 0 shows a placeholder text instead of the stored name. Tab 0 is
            // formatted as a count and other tabs as a value.
            if(Main.recordValues[Main.cursorX] == 0) {
                Main.drawAlignedString(g, Main.texts[1192], 120, 138, -1);
            } else {
                Main.drawAlignedString(g, Main.recordNames[Main.cursorX], 120, 138, -1);
            }

            Main.setColor(g, 200, 100, 60);
            if(Main.cursorX == 0) {
                Main.drawAlignedString(g, Main.formatCount((long)Main.recordValues[Main.cursorX]), 180, 164, 1);
            } else {
                Main.drawAlignedString(g, Main.formatValue((long)Main.recordValues[Main.cursorX]), 180, 164, 1);
            }

            Main.setColor(g, 60, 100, 200);
            Main.drawString(g, Main.texts[1715], 60, 164);
        }

        if(Main.screenId == 101) {
            Main.drawWindow(g, 200, 145, 11, Main.texts[1552]);
            game.drawCharacter(g, 34, 83, 2, 0, 4);

            game.drawCharacter(g, 190, 83, 10, 15, 8);
            Main.drawPanel(g, 27, 102, 213, 146);
            Main.drawPanel(g, 27, 152, 213, 196);
            Main.setColor(g, 60, 100, 200);
            Main.drawAlignedString(g, Main.texts[Main.cursorX + 1550], 120, 99, -1);

            Main.setColor(g, 159, 189, 255);
            // Save-slot rows are 50 px apart, and cursorX selects the highlighted slot.
            Main.fillRect(g, 80, Main.cursorX * 50 + 100 + 10, 96, 14);
            Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 174, Main.cursorX * 50 + 100 + 12, 66, 0, 16, 10);
            Main.drawImage(g, Main.uiImage, 34, 107, 216, 0, 27, 22);
            Main.drawImage(g, Main.uiImage, 38, 159, 132, 129, 18, 18);
            Main.setColor(g, 30, 30, 30);

            for(int slot = 0; slot < 2; ++slot) {
                int y = slot * 50 + 100 + 23;
                String name = slot == 0?Main.slot0Name:Main.slot1Name;
                long time = (long)(slot == 0?Main.slot0Time:Main.slot1Time);
                long money = slot == 0?Main.slot0Money:Main.slot1Money;
                MapScreen.drawAndAddItemWithLayout(g, 80, slot * 50 + 100 + 10, 96, 14, 8, 131072 | slot, HitOptions.withFlags(16), new int[]{240, 240, 10, 35});
                Main.drawAlignedString(g, name, 128, y, -1);

                int turn = (int)time;

                // Slot 0 stores a turn one lower than the one to display, so it is shifted here
                // before the date is computed.
                if(slot == 0)
                    turn += 1;

                // Turn counter as year, month and week
                String date = String.valueOf(turn / 48 + 1) + "\t" + String.valueOf(turn / 4 - (turn / 48)*12 + 1) + "\t" + String.valueOf(turn % 4 + 1);
                date = StringUtil.replaceTokens(Main.texts[1053], date);
                Main.drawAlignedString(g, date, 34, y + 16 + 2, 0);

                Main.drawAlignedString(g, Main.formatValue(money), 206, y + 16 + 2, 1);
            }

        }

        if(Main.screenId == 99) {

            ScreenView.get().getWidth();
            ScreenView.get().getHeight();

            Main.setColor(g, 30, 30, 30);
            Main.fillRect(g, 0, 0, 216, 216);
            Main.setColor(g, 255, 255, 255);
            Main.drawString(g, "\uFF83\uFF9E\uFF8A\uFF9E\uFF6F\uFF78\uFF9E\uFF73\uFF68\uFF9D\uFF84\uFF9E\uFF73 " + (Main.debugPage+1), 69, 24);
            if(Main.debugPage == 99){
            }
            else{
                Main.setColor(g, 65, 65, 145);
                Main.fillRect(g, 10, Main.debugCursor*15+35, 196, 15);
            }

            if(Main.debugPage == 0){
                for(int i=0; i<2; i++){
                    Main.setColor(g, 145, 65, 65);
                    // A setting of 1 moves the marker to x=139 under ON, and 0 moves it to x=175
                    // under OFF.
                    Main.fillRect(g, 139+36*(1-Main.debugSettings[i]), i*15+50, 24, 15);
                    Main.setColor(g, 255, 255, 255);
                    Main.drawString(g, "ON    OFF", 142, i*15+65);
                }

                // A value of 0 is shown as the off entry, and any other value n is shown as track
                // n-1.
                if(Main.debugSettings[3] == 0)
                    Main.drawString(g, "< 消す >", 70, 95);
                else
                    Main.drawString(g, "< bgm"+(Main.debugSettings[3]-1)+" >", 70, 95);

                Main.setColor(g, 255, 255, 255);
                if(Main.debugSettings[4] == 0)
                    Main.drawString(g, "< 消す >", 70, 110);
                else
                    Main.drawString(g, "< se"+(Main.debugSettings[4]-1)+" >", 70, 110);

                Main.setColor(g, 255, 255, 255);
                Main.drawString(g, "▼画像更新", 20, 50);
                Main.drawString(g, "各種処理", 20, 65);
                Main.drawString(g, "描画系測定", 20, 80);
                Main.drawString(g, "BGM", 20, 95);
                Main.drawString(g, "効果音", 20, 110);
                Main.drawString(g, "組合わせ結果編集ﾓｰﾄﾞ", 20, 125);
                Main.drawString(g, "ｷｬﾗの顔と体確認", 20, 140);
                Main.drawString(g, "<<                      >>", 20, 155);
                if(Main.debugCheat == 0){
                    Main.drawString(g, "資金増額", 38, 155);
                }
                else if(Main.debugCheat == 1){
                    Main.drawString(g, "研究データ最大", 38, 155);
                }
                else if(Main.debugCheat == 2){
                    Main.drawString(g, "アイテム全部所持", 38, 155);
                }
                else if(Main.debugCheat == 3){
                    Main.drawString(g, "次のゲームを殿堂入り", 38, 155);
                }
                else if(Main.debugCheat == 4){
                    Main.drawString(g, "資金マイナス", 38, 155);
                }
                else if(Main.debugCheat == 5){
                    Main.drawString(g, "ｼﾞｬﾝﾙと内容を全表示", 38, 155);
                }
                else if(Main.debugCheat == 6){
                    Main.drawString(g, "ハードを全部発売", 38, 155);
                }
                Main.drawString(g, "募集で全員出現", 20, 170);
                Main.drawString(g, "<<                      >>", 20, 185);
                if(Main.debugEvent == 0){
                    Main.drawString(g, "喜びイベント表示", 38, 185);
                }
                else if(Main.debugEvent == 1){
                    Main.drawString(g, "悲しみイベント表示", 38, 185);
                }
                else if(Main.debugEvent == 2){
                    Main.drawString(g, "ハード発表会", 38, 185);
                }
                else if(Main.debugEvent == 3){
                    Main.drawString(g, "おもしろアップ挑戦", 38, 185);
                }
                else if(Main.debugEvent == 4){
                    Main.drawString(g, "移動用座標の表示", 38, 185);
                }
                else if(Main.debugEvent == 5){
                    Main.drawString(g, "アイテム購入", 38, 185);
                }
                else if(Main.debugEvent == 6){
                    Main.drawString(g, "ゲームデックス", 38, 185);
                }
                else if(Main.debugEvent == 7){
                    Main.drawString(g, "引っ越しイベント", 38, 185);
                }
                else if(Main.debugEvent == 8){
                    Main.drawString(g, "停電発生", 38, 185);
                }
                else if(Main.debugEvent == 9){
                    Main.drawString(g, "バグ回収　小", 38, 185);
                }
                else if(Main.debugEvent == 10){
                    Main.drawString(g, "バグ回収　大", 38, 185);
                }
                else if(Main.debugEvent == 11){
                    Main.drawString(g, "雑誌紹介", 38, 185);
                }
                else if(Main.debugEvent == 12){
                    Main.drawString(g, "日本ゲーム発展大賞", 38, 185);
                }
                else if(Main.debugEvent == 13){
                    Main.drawString(g, "年俸が引かれる", 38, 185);
                }
                else if(Main.debugEvent == 14){
                    Main.drawString(g, "ファンの世代交代", 38, 185);
                }
                else if(Main.debugEvent == 15){
                    Main.drawString(g, "行列が発生する", 38, 185);
                }
                else if(Main.debugEvent == 16){
                    Main.drawString(g, "エンディング突入", 38, 185);
                }
                Main.drawString(g, "<<                      >>", 20, 200);

                if(Main.debugOffice == 0)
                    Main.drawString(g, "引っ越し 小オフィス", 38, 200);
                else if(Main.debugOffice == 1)
                    Main.drawString(g, "引っ越し 中オフィス", 38, 200);
                else if(Main.debugOffice == 2)
                    Main.drawString(g, "引っ越し 大オフィス", 38, 200);

            }
            else if(Main.debugPage == 1){
                Main.setColor(g, 255, 255, 255);
                Main.drawString(g, "嘘ゲーム商品情報追加？", 20, 50);
                Main.drawString(g, "全社員を帰らせる？", 20, 65);
                Main.drawString(g, "全社員をデスクに戻す？", 20, 80);
                Main.drawString(g, "ゲーム商品をログ出力？", 20, 95);
            }
            else if(Main.debugPage == 99){

                ScreenView.get().getWidth();
                ScreenView.get().getHeight();

                Main.setColor(g, 30, 30, 30);
                Main.fillRect(g, 0, 0, 240, 240);

                // Combination table: one 5x5 cell per genre/type pair
                for(int row=0; row<48; row++){
                    for(int column=0; column<Main.genreCount; column++){
                        if(column < Main.genreCount){
                            if(row+Main.debugScroll < Main.typeCount){
                                // Result codes 0..5 each have a colour. Any other code keeps the
                                // colour from the previous cell.
                                if(Main.comboResults[column][row+Main.debugScroll] == 0){
                                    Main.setColor(g, 0, 0, 0);
                                }
                                else if(Main.comboResults[column][row+Main.debugScroll] == 1){
                                    Main.setColor(g, 30, 30, 160);
                                }
                                else if(Main.comboResults[column][row+Main.debugScroll] == 2){
                                    Main.setColor(g, 0, 0, 255);
                                }
                                else if(Main.comboResults[column][row+Main.debugScroll] == 3){
                                    Main.setColor(g, 160, 30, 30);
                                }
                                else if(Main.comboResults[column][row+Main.debugScroll] == 4){
                                    Main.setColor(g, 255, 0, 0);
                                }
                                else if(Main.comboResults[column][row+Main.debugScroll] == 5){
                                    Main.setColor(g, 0, 255, 0);
                                }
                                Main.fillRect(g, column*5, row*5, 5, 5);
                            }
                        }
                    }
                }
                Main.setColor(g, 255, 255, 255);
                Main.drawRect(g, Main.debugColumn*5, Main.debugRow*5, 5, 5);
                Main.drawString(g, (Main.debugColumn) + " " + Main.genreNames[Main.genreOrder[Main.debugColumn]], 120, 14);
                Main.drawString(g, (Main.debugRow+Main.debugScroll) + " " + Main.typeNames[Main.typeOrder[Main.debugRow+Main.debugScroll]], 120, 29);
                // The result code also indexes its label from text 1360 onward.
                Main.drawString(g, ((int)Main.comboResults[Main.debugColumn][Main.debugRow+Main.debugScroll]+ " " + Main.texts[Main.comboResults[Main.debugColumn][Main.debugRow+Main.debugScroll]+1360]), 120, 44);
            }
            ScreenView.get().getWidth();
            ScreenView.get().getHeight();
        }

    }

/**
 * Loads the game's images and data table once, then routes key events into Main's shared state;
 * both methods work only through Main's statics and the owning game.
 */
	/**
	 * Runs the whole load only while Main.resourcesLoaded is 0; afterwards it is a no-op. The
	 * downKey writes record how far loading got before any failure.
	 */
	public final void load() throws IOException {
		int freshData = 0;
		ralrarex.input.KeyToggles.instance.downKey = 1;
		if (Main.resourcesLoaded == 0) {
			this.game.showProgress(0, -1);
			Main.logoImage = InputHandler.create(ResourceCache.load("ralrarex.png"), "ralrarex.png");
			if (Main.logoState != 0) {
				Main.logoState = 0;
			}
			ralrarex.input.KeyToggles.instance.downKey = 2;
			// The verify check runs on every thirtieth launch, counting from zero, so the first
			// launch is checked. It is skipped while the toggles are enabled, and a failed check
			// quits before launchCount is raised.
			if (Main.launchCount % 30 == 0 && !ralrarex.input.KeyToggles.instance.enabled) {
				this.game.stepProgress(2);
				if (!this.game.verify()) {
					Main.activity.quit();
					return;
				}
			}
			Main.launchCount++;
			ralrarex.input.KeyToggles.instance.downKey = 3;
			Main.loadStep = 0;
			try {
				// Data older than version 103 is treated as fresh: volumes reset and freshData
				// marks the later defaults as needed.
				final int current = (Main.dataVersion < 103) ? 0 : 1;
				if (current == 0) {
					this.game.stepProgress(2);
					this.game.stepProgress(0);
					Main.volumeLevels[0] = 4;
					Main.volumeLevels[1] = 4;
					Main.officialBuild = 0;
					// officialBuild has just been set to 0, so this condition always holds and
					// dataVersion always becomes 103 here.
					if (SourceInfo.getSource().indexOf("studio") < 0 || Main.officialBuild != 1) {
						Main.dataVersion = 103;
					}
					freshData = 1;
				}
				Main.loadStep = 0;
				Main.buttonEffectImage = InputHandler.create(ResourceCache.load("buttoneffect.png"), "buttoneffect.png");
				Main.faceImages = new InputHandler[36];
				for (int i = 0; i < Main.faceImages.length; ++i) {
					Main.faceImages[i] = InputHandler.create(ResourceCache.load("face_" + i + ".png"), "face_" + i + ".png");
				}
				this.game.stepProgress(1);
				this.game.stepProgress(1);
				this.game.stepProgress(1);
				int index = 0;
				// Loads the first 25 names in imageNames as base images, advancing progress once
				// per image.
				while (true) {
					if (index >= 25) {
						break;
					}
					Main.baseImages[index] = InputHandler.create(ResourceCache.load(Main.imageNames[index] + ".png"), Main.imageNames[index]);
					this.game.stepProgress(1);
					++index;
				}
				Main.mainImage = InputHandler.create(R.drawable.main00, Main.imageNames[75]);
				this.game.stepProgress(1);
				new StringBuilder("/res/drawable-nodpi/").append(Main.imageNames[43]).append(".png").toString();
				Main.balloonImage = InputHandler.create(R.drawable.fukidasi, Main.imageNames[43]);
				this.game.stepProgress(1);
				Main.panelImages[0] = InputHandler.create(ResourceCache.load(Main.imageNames[77] + ".png"), Main.imageNames[77]);
				this.game.stepProgress(1);
				Main.panelImages[1] = InputHandler.create(ResourceCache.load(Main.imageNames[25] + ".png"), Main.imageNames[25]);
				this.game.stepProgress(1);
				Main.panelImages[2] = InputHandler.create(ResourceCache.load(Main.imageNames[26] + ".png"), Main.imageNames[26]);
				this.game.stepProgress(1);
				Main.bugBubbleImage = InputHandler.create(ResourceCache.load("bugbubble.png"), "bugbubble.png");
				// Advances progress 29 more times with no loading, so the bar's total keeps
				// matching what showProgress expects.
				for (int j = 0; j < 29; ++j) {
					this.game.stepProgress(1);
				}
				Main.menuImage = InputHandler.create(ResourceCache.load(Main.imageNames[76] + ".png"), Main.imageNames[76]);
				this.game.stepProgress(1);
				Main.windowImage = InputHandler.create(ResourceCache.load(Main.imageNames[74] + ".png"), Main.imageNames[74]);
				this.game.stepProgress(1);
				Main.iconImage = InputHandler.create(ResourceCache.load(Main.imageNames[73] + ".png"), Main.imageNames[73]);
				this.game.stepProgress(1);
				this.game.titleBackImage = InputHandler.create(ResourceCache.load(Main.imageNames[78] + ".png"), Main.imageNames[78]);
				this.game.stepProgress(1);
				this.game.titleImage = InputHandler.create(R.drawable.title1, Main.imageNames[79]);
				this.game.stepProgress(1);
				ralrarex.input.KeyToggles.instance.downKey = 20;
				final ResourceArchive archive = new ResourceArchive(AppContext.get());
				final byte[] readBytes = archive.readBytes(Main.dataFiles[0]);
				archive.release();
				// The data file is decoded as GBK; any other charset would change the line text
				// parsed below.
				final String text = new String(readBytes, "GBK");
				ralrarex.input.KeyToggles.instance.downKey = 993;
				// Split the data file into CRLF-terminated lines, starting at index 1
				Main.lineCount = 1;
				int start = 0;
				while (text.indexOf("\r\n", start) != -1) {
					Main.lines[Main.lineCount++] = text.substring(start, text.indexOf("\r\n", start));
					start = text.indexOf("\r\n", start) + 2;
				}
				ralrarex.input.KeyToggles.instance.downKey = 994;
				if (Main.dataInitialized == 0) {
					Main.dataInitialized = 1;
					this.game.initData();
				}
				ralrarex.input.KeyToggles.instance.downKey = 22;
				for (int k = 0; k < Main.baseParams.length; ++k) {
					// baseParams come from lines from 2501 on, extraParams from 2741 on and
					// paramMatrix from 2981 on. An entry that is not an integer, or a file that is
					// too short, throws and ends in the loading-error dialog.
					Main.baseParams[k] = Integer.parseInt(Main.lines[k + 2501]);
				}
				ralrarex.input.KeyToggles.instance.downKey = 23;
				for (int l = 0; l < Main.extraParams.length; ++l) {
					Main.extraParams[l] = Integer.parseInt(Main.lines[l + 2741]);
				}
				ralrarex.input.KeyToggles.instance.downKey = 24;
				for (int row = 0; row < Main.paramMatrix.length; ++row) {
					for (int col = 0; col < Main.paramMatrix[0].length; ++col) {
						// The matrix is read in rows of 16 lines; for example row 2, column 5
						// reads lines[2981 + 32 + 5] = lines[3018]. The stride is fixed at 16
						// whatever the matrix width is.
						Main.paramMatrix[row][col] = Integer.parseInt(Main.lines[row * 16 + 2981 + col]);
					}
				}
				ralrarex.input.KeyToggles.instance.downKey = 25;
				final String mapLine = Main.lines[3240];
				ralrarex.input.KeyToggles.instance.downKey = 250;
				final int[] separators = new int[5];
				final String[] parts = new String[4];
				ralrarex.input.KeyToggles.instance.downKey = 251;
				// Format: width_value_cells, one digit per cell
				separators[0] = mapLine.indexOf("_");
				// The first field is the grid width. Cell pos goes to column pos % width, row pos
				// / width; for example with width 10, pos 23 lands at [3][2]. A width of 0 throws.
				final int width = Integer.valueOf(mapLine.substring(0, separators[0]));
				ralrarex.input.KeyToggles.instance.downKey = 252;
				separators[1] = mapLine.indexOf("_", separators[0] + 1);
				// The second field is parsed only as a format check; its value is not kept.
				Integer.valueOf(mapLine.substring(separators[0] + 1, separators[1]));
				ralrarex.input.KeyToggles.instance.downKey = 253;
				parts[0] = mapLine.substring(separators[1] + 1, mapLine.length());
				for (int pos = 0; pos < parts[0].length(); ++pos) {
					Main.comboResults[pos % width][pos / width] = Byte.parseByte(parts[0].substring(pos, pos + 1));
				}
				ralrarex.input.KeyToggles.instance.downKey = 26;
				SourceInfo.getSource().indexOf("studio.example");
				Main.altControls = 0;
				if (Main.touchMode == 1 || Main.keypadMode == 1) {
					Main.altControls = 1;
				}
				// microedition.platform is missing on most runtimes, so it falls back to "", which
				// matches none of the platform checks below.
				if ((Main.platform = System.getProperty("microedition.platform")) == null) {
					Main.platform = "";
				}
				if (freshData == 1) {
					Main.volumeLevels[0] = 3;
					Main.volumeLevels[1] = 3;
					if (Main.saveVersion == 0) {
						Main.saveVersion = 103;
					}
					// For fresh data these two platforms start muted, while all others start at
					// level 3.
					if (Main.platform.equals("X900i") || Main.platform.equals("DOJA_INET_CLIENT")) {
						Main.volumeLevels[0] = 0;
						Main.volumeLevels[1] = 0;
					}
				}
				// Any other platform whose name contains "900" is flagged as series900.
				if (!Main.platform.equals("X900i") && !Main.platform.equals("DOJA_INET_CLIENT") && Main.platform.indexOf("900") >= 0) {
					Main.series900 = 1;
				}
				this.game.configure(0);
				ralrarex.input.KeyToggles.instance.downKey = 27;
				Main.startScene = 0;
				MenuSettings.getInstance();
				// Volume levels are scaled by 51, so level 5 reaches 255; level 0 also sets mute.
				MenuSettings.getInstance().setVolume(0, Main.volumeLevels[0] * 51);
				MenuSettings.getInstance().setMute(0, Main.volumeLevels[0] == 0);
				MenuSettings.getInstance().setVolume(1, Main.volumeLevels[1] * 51);
				MenuSettings.getInstance().setMute(1, Main.volumeLevels[1] == 0);
				ralrarex.input.KeyToggles.instance.downKey = 28;
				Main.scene = 5;
				Main.startScene = 3;
				ralrarex.input.KeyToggles.instance.downKey = 280;
				// If scene changes are deferred, the start scene is queued as the only pending
				// entry instead of being applied now.
				if (!this.game.sceneDeferred) {
					this.game.changeScene(0, Main.startScene);
				}
				else {
					(this.game.pendingScenes = new int[1])[0] = Main.startScene;
				}
				ralrarex.input.KeyToggles.instance.downKey = 281;
				ralrarex.input.KeyToggles.instance.downKey = 29;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				final String message = this.game.getResources().getString(R.string.ERROR_MESSAGE_LOADING_ERROR);
				final MessageDialog dialog = new MessageDialog(0, this.game.getResources().getString(R.string.ERROR));
				dialog.setMessage(message);
				dialog.show();
				Main.keyPressed = 0;
				Main.activity.quit();
			}
			Main.resourcesLoaded = 1;
			this.game.refresh();
			if (Main.logoImage != null) {
				Main.logoImage.dispose();
				Main.logoImage = null;
			}
		}
	}

	public final void setPhase(final int phase) {
		this.phase = phase;
	}

	/**
	 * type 1 and 2 are releases and type 3 is a press; nothing is handled until inputReady and
	 * resourcesLoaded are both 1.
	 */
	public final void onInput(final int type, final int key) {
		MapScreen.reset();
		if (Main.inputReady == 1 && Main.resourcesLoaded == 1) {
			if (type == 1) {
				Main.keyPressed = 0;
			}
			if (type == 2) {
				Main.keyPressed = 0;
				Main.keyTimer = -999;
				if (key == 2) {
					Main.keyStates[1] = 0;
				}
				if (key == 8) {
					Main.keyStates[3] = 0;
				}
				if (key == 16) {
					Main.keyStates[4] = 0;
				}
				if (key == 512) {
					Main.selectHeld = 0;
				}
				// A back request is raised only when no cancel is pending and no menu is open.
				// Either way, this release clears the pending cancel.
				if (key == 1048576 || key == 32) {
					final boolean cancelClear = Main.cancelPending == 0;
					final boolean menuClear = Main.menuOpen == 0;
					if (cancelClear && menuClear) {
						Main.command = 107;
						this.game.backRequested = 1;
					}
					Main.cancelPending = 0;
				}
			}
			if (type == 3) {
				Main.command = 0;
				Main.keyTimer = 0;
				Main.keyPressed = 1;
				Main.keyCount = 0;
				if (Main.scene == 5 && Main.screenId == 0) {
					if (key != 1024) {
						if (key == 4194304) {
							// This key toggles the poller and rebuilds the screen. Reload errors
							// are ignored so that the refresh and apply still run.
							final InputPoller poller = InputPoller.getInstance();
							poller.setEnabled(!poller.isEnabled());
							try {
								this.game.reloadScreen();
							}
							catch (Exception ex) {
							}
							this.game.refresh();
							poller.apply();
						}
						else if (key >= 0) {
							Main.idleTimer = 0;
						}
					}
					this.game.refresh();
				}
				if (key == 131072) {
					Main.command = 1;
				}
				if (key == 262144) {
					Main.command = 2;
				}
				if (key == 524288) {
					Main.command = 3;
				}
				if (key == 65536) {
					Main.command = 4;
				}
				// When stageFlags[0] is 0, these keys map to the same commands as the keys above;
				// when it is positive, they serve the stage and edit handling below instead.
				if (Main.stageFlags[0] == 0) {
					if (key == 4) {
						Main.command = 1;
					}
					if (key == 64) {
						Main.command = 2;
					}
					if (key == 256) {
						Main.command = 3;
					}
					if (key == 16) {
						Main.command = 4;
					}
					if (key == 32) {
						Main.command = 7;
					}
				}
				if (key == 2097152) {
					Main.command = 5;
				}
				if (key == 4194304) {
					Main.command = 6;
				}
				if (key == 1048576) {
					Main.command = 7;
				}
				if (key == 2) {
					Main.keyStates[1] = 1;
				}
				if (key == 8) {
					Main.keyStates[3] = 1;
				}
				if (Main.stageFlags[0] > 0) {
					if (key == 16) {
						Main.keyStates[4] = 1;
					}
					// In edit mode, keys 1 to 32 write cell values 0 to 5 at the cursor, offset by
					// debugScroll. Key 1 here sets a cell, so it does not leave edit mode.
					if (Main.screenId == 99 && Main.debugPage == 99) {
						if (key == 1) {
							Main.comboResults[Main.debugColumn][Main.debugRow + Main.debugScroll] = 0;
						}
						if (key == 2) {
							Main.comboResults[Main.debugColumn][Main.debugRow + Main.debugScroll] = 1;
						}
						if (key == 4) {
							Main.comboResults[Main.debugColumn][Main.debugRow + Main.debugScroll] = 2;
						}
						if (key == 8) {
							Main.comboResults[Main.debugColumn][Main.debugRow + Main.debugScroll] = 3;
						}
						if (key == 16) {
							Main.comboResults[Main.debugColumn][Main.debugRow + Main.debugScroll] = 4;
						}
						if (key == 32) {
							Main.comboResults[Main.debugColumn][Main.debugRow + Main.debugScroll] = 5;
						}
					}
					else if (key == 1) {
						// Key 1 toggles edit screen 99, saving the screen mode on entry and
						// restoring it on exit.
						if (Main.screenId == 99) {
							Main.screenId = Main.savedScreenMode;
						}
						else {
							Main.savedScreenMode = Main.screenId;
							Main.debugPage = 0;
							Main.debugCursor = 0;
							Main.screenId = 99;
						}
					}
				}
			}
		}
	}

/**
 * Draws the current scene each frame and keeps the pending and current input ids.
 */
    /**
     * Renders one frame. Counters that advance per frame, such as titleFrame, ceremonyFrame and
     * popupScale, only change when the canvas is not on its second pass, so drawing the same frame
     * twice does not speed up any animation.
     */
    public final void render(Graphics g) throws IOException {
        Runtime.getRuntime();
        // renderBusy keeps a frame from being drawn while another is still in progress. It is set
        // to 1 here and cleared after the block, so a nested or concurrent call skips straight to
        // the debug readout.
        if (Main.renderBusy == 0) {
            Main.renderBusy = 1;
            if (!g.isSecondPass()) {
                // While resourcesLoaded is 0, only the loading screen is drawn and the method returns.
                // The loader thread is started once and reused on later frames.
                if (Main.resourcesLoaded == 0) {
                    if (game.loaderThread == null) {
                        game.loaderThread = new LoadingThread();
                        game.loaderThread.start();
                    }
                    if (game.loaderThread != null && Main.logoImage != null) {
                        game.drawLoading(g);
                    }
                    // This early return skips the reset of renderBusy at the end, so renderBusy
                    // stays 1 until something outside this method clears it.
                    return;
                }
                // Once resourcesLoaded reaches 1, the reference to the finished loader is dropped. Its
                // creation branch above is skipped for good, because resourcesLoaded is no longer 0.
                if (Main.resourcesLoaded == 1 && game.loaderThread != null) {
                    game.loaderThread = null;
                }
            }
            InputPoller.getInstance().getWidth();
            InputPoller.getInstance().getHeight();
            // Every scene starts from the full 240 by 240 clip, and later steps narrow it as they
            // need.
            Main.setClip(g, 0, 0, 240, 240);
            if (Main.scene == 5) {
                // On entering the title scene, lastMenu is set to -1 so the full redraw condition
                // below holds on this first frame.
                if (Main.lastScene != Main.scene && !g.isSecondPass()) {
                    Main.lastMenu = -1;
                }
                // The title is only redrawn while its own menu is open, when the menu has changed,
                // or when a popup is on top. Otherwise the last drawn image stays on screen.
                if (Main.menu == 0 || Main.lastMenu != Main.menu || Main.popupOpen != 0) {
                    if (Main.menu == 0 && !g.isSecondPass()) {
                        Main.titleFrame++;
                    }
                    Main.drawImage(g, game.backgroundImage, 0, 0, 0, 0, 240, 240);
                    MapScreen.placeSprite(g, game.titleImage, 68, 148, 0, 104, 22, 0, 0);
                    MapScreen.placeSprite(g, game.titleImage, 68, 176, 0, 104, 22, 0, 1);
                    MapScreen.placeSprite(g, game.titleImage, 68, 204, 0, 104, 22, 0, 2);
                    // Title bob: one step every 8 frames through 11 entries, so a full cycle takes
                    // 88 frames. The vertical offset is 16 plus a value from 0 to 2.
                    int bobStep = Main.titleFrame / 8 % 11;
                    int bobY = (new int[]{0, 0, 0, 1, 1, 2, 2, 2, 2, 1, 1})[bobStep] + 16;
                    Main.drawImage(g, game.titleImage, 0, bobY, 0, 22, 240, 120);
                    Main.drawImage(g, game.titleImage, 185, bobY + 28, 0, 142, 13, 26);
                    Main.drawImage(g, game.titleImage, 210, bobY + 27, 13, 142, 17, 26);
                    int[] walkFrames = {0, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1};
                    // This sprite steps every 4 frames through a frame list that goes 0 to 5 and
                    // back. Each frame is 30 pixels wide, starting at x 51 in the sheet.
                    Main.drawImage(g, game.titleImage, 10, bobY + 89, walkFrames[Main.titleFrame / 4 % walkFrames.length] * 30 + 51, 142, 30, 23);
                    if (Main.menu == 0) {
                        // The cursor highlight and the blinking arrow follow the 28 pixel row
                        // pitch of the three buttons placed above, which sit at y 148, 176 and
                        // 204.
                        Main.drawImage(g, game.titleImage, 68, Main.cursor * 28 + 148, 104, 0, 104, 22);
                        Main.drawImage(g, Main.uiImage, Main.titleFrame / 6 % 2 + 162, Main.cursor * 28 + 153, 66, 0, 16, 10);
                    }
                    for (int i = 0; i < 3; i++) {
                        Main.setColor(g, 190, 247, 243);
                        if (Main.menu == 0 && Main.cursor == i) {
                            Main.setColor(g, 114, 51, 15);
                        }
                        // Three consecutive labels start at text index 1457. The text baseline is
                        // the row top plus 17.
                        Main.drawAlignedString(g, Main.texts[1457 + i], 120, ((i * 28) + 148) + 17, -1);
                    }
                    // buildFlags[0] above 0 shows the label at text 1460 followed by a fixed
                    // suffix in red.
                    if (Main.buildFlags[0] > 0) {
                        Main.setColor(g, 255, 0, 0);
                        Main.drawString(g, Main.texts[1460] + "103", 8, 14);
                    }
                    if (Main.buildFlags[0] == 1) {
                        MapScreen.createItem(4, 0, 0, 240, 20);
                    }
                }
            } else if (Main.scene == 3) {
                Main.setColor(g, 0, 0, 0);
                Main.fillRect(g, 0, 0, 240, 240);
                Main.drawImage(g, game.eventImage, 0, 35, 0, 0, 240, 170);
                Main.setColor(g, 255, 255, 255);
                // ceremonyType 0 puts a staff name into the heading. Any other type shows a year
                // number, where week / 48 + 1 makes weeks 0 to 47 year 1.
                if (Main.ceremonyType == 0) {
                    Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1461], game.labelOf(Main.awardStaff[Main.awardIndex])), 120, 24, -1);
                } else {
                    Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1462], String.valueOf((Main.week / 48) + 1)), 120, 24, -1);
                }
                if (!g.isSecondPass()) {
                    Main.ceremonyFrame++;
                }
                Main.setColor(g, 255, 255, 255);
                // From phase 1 onward, the category title is framed by two 16 by 17 icons, each
                // placed 22 and 6 pixels outside half the text width. The icon column is 0 for
                // category 4, 2 for category 2 and 1 for all others.
                if (Main.ceremonyPhase > 0) {
                    int iconColumn;
                    if (Main.awardCategory == 4) {
                        iconColumn = 0;
                    } else if (Main.awardCategory == 2) {
                        iconColumn = 2;
                    } else {
                        iconColumn = 1;
                    }
                    Main.drawImage(g, Main.spriteImage, (120 - (Main.font.stringWidth(Main.texts[1350 + Main.awardCategory]) / 2)) - 22, 58, 0 + (iconColumn * 16), 176, 16, 17);
                    Main.drawImage(g, Main.spriteImage, (Main.font.stringWidth(Main.texts[1350 + Main.awardCategory]) / 2) + 120 + 6, 58, 0 + (iconColumn * 16), 176, 16, 17);
                    Main.drawAlignedString(g, Main.texts[1350 + Main.awardCategory], 120, 74, -1);
                }
                // During phase 2, a random candidate is chosen every 4th ceremony frame, giving
                // the roulette effect. Main.random is expected to return an index below
                // candidateCount.
                if (Main.ceremonyPhase == 2) {
                    if (Main.ceremonyFrame % 4 == 0) {
                        Main.rouletteIndex = Main.random(Main.candidateCount);
                    }
                    Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[71], Main.candidateNames[Main.rouletteIndex]), 120, 94, -1);
                }
                if (Main.ceremonyPhase >= 3) {
                    if (!g.isSecondPass()) {
                        Main.revealFrame++;
                    }
                    // The winner text fades in at 20 per frame and is capped at 255, so it is
                    // fully white from frame 13 on.
                    int winnerShade = Main.revealFrame * 20;
                    if (winnerShade > 255) {
                        winnerShade = 255;
                    }
                    Main.setColor(g, winnerShade, winnerShade, winnerShade);
                    // A winner id of 0 or more indexes productNames and is shown with the player's
                    // company. A negative id maps to candidate index -id - 1, so -1 is candidate
                    // 0.
                    if (Main.winners[Main.awardCategory] >= 0) {
                        Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[71], Main.productNames[Main.winners[Main.awardCategory]]), 120, 94, -1);
                        Main.drawAlignedString(g, game.companyName, 120, 114, -1);
                    } else {
                        // negative winner ids refer to rival candidates
                        int candidate = -Main.winners[Main.awardCategory] - 1;
                        Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[71], Main.candidateNames[candidate]), 120, 94, -1);
                        Main.drawAlignedString(g, Main.candidateTitles[candidate], 120, 114, -1);
                    }
                }
                // The message fades in at 26 per frame, so it reaches 255 on frame 10.
                int messageShade = Main.ceremonyFrame * 26;
                if (messageShade > 255) {
                    messageShade = 255;
                }
                Main.setColor(g, messageShade, messageShade, messageShade);
                // A message without "<br>" is drawn as a single line at y 228. Otherwise each part
                // gets its own line, 15 pixels apart, starting at y 221.
                String[] ceremonyLines = StringUtil.split(Main.ceremonyMessage, "<br>");
                if (ceremonyLines.length == 1) {
                    Main.drawAlignedString(g, Main.ceremonyMessage, 120, 228, -1);
                } else {
                    for (int line = 0; line < ceremonyLines.length; line++) {
                        Main.drawAlignedString(g, ceremonyLines[line], 120, (line * 15) + 221, -1);
                    }
                }
                // trophyFrame is a counter that only runs once it has been set above 0. The panel
                // brightens over 14 frames: at frame 7 the red value is 7*225/14+30, which is 142.
                if (Main.trophyFrame > 0) {
                    if (!g.isSecondPass()) {
                        Main.trophyFrame++;
                    }
                    int trophyStep = Main.trophyFrame;
                    if (trophyStep > 14) {
                        trophyStep = 14;
                    }
                    Main.setColor(g, (trophyStep * 225) / 14 + 30, (trophyStep * 216) / 14 + 30, (trophyStep * 211) / 14 + 30);
                    Main.fillRect(g, 53, 44, 133, 86);
                    // The portrait is loaded and drawn from frame 12 on, after the panel has
                    // mostly brightened.
                    if (Main.trophyFrame > 11) {
                        game.loadPortrait(Main.portraitImages[Main.portraitIds[Main.awardIndex]], Main.portraitIds[Main.awardIndex]);
                        Main.drawImage(g, Main.portraitImages[Main.portraitIds[Main.awardIndex]], 79, 55, 0, 0, 80, 64);
                    }
                }
                // trophyState switches to 1 exactly on trophy frame 6. This changes the sprite
                // drawn below, and the switch is skipped on second passes.
                if (Main.trophyFrame == 6 && !g.isSecondPass()) {
                    Main.trophyState = 1;
                }
                if (Main.trophyState == 1) {
                    Main.drawImage(g, game.eventImage, 158, 112, 17, 170, 26, 24);
                } else {
                    Main.drawImage(g, game.eventImage, 167, 112, 0, 170, 17, 24);
                }
                // After frame 7, the prompt arrow blinks with 8 frames on and 8 frames off.
                if (Main.ceremonyFrame >= 7 && ((Main.ceremonyFrame - 7) / 8) % 2 == 0) {
                    Main.drawImage(g, Main.uiImage, 224, 230, 60, 4, 6, 3);
                }
                MapScreen.createFullScreenItem(4);
            } else if (Main.scene == 4) {
                Main.setColor(g, 0, 0, 0);
                Main.fillRect(g, 0, 0, 240, 240);
                Main.drawImage(g, game.eventImage, 0, 35, 0, 0, 240, 170);
                Main.setColor(g, 255, 255, 255);
                // The year is week / 48 + 1, the same calculation as in the ceremony heading.
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1463], String.valueOf(Main.week / 48 + 1)), 120, 24, -1);
                // Outside notice frames 1 to 60, the company line is shown. Inside that range, the
                // notice text blinks with 10 frames on and 10 frames off, and noticeFrame advances
                // until it passes 60.
                if (Main.noticeFrame <= 0 || Main.noticeFrame > 60) {
                    Main.drawString(g, StringUtil.replaceTokens(Main.texts[1051], game.companyName), 16, 228);
                } else {
                    if (!g.isSecondPass()) {
                        Main.noticeFrame++;
                    }
                    if ((Main.noticeFrame / 10) % 2 == 0) {
                        Main.drawString(g, Main.texts[1862], 16, 228);
                    }
                }
                Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1052], Main.formatAmount(Main.prizeMoney)), 224, 228, 1);
                if (Main.ceremonyType > 0) {
                    Main.drawImage(g, game.eventImage, 112, 136, 148, 196, 16, 31);
                }
                // ceremonyType selects which extra figures stand on the stage. The pose alternates
                // between two frames every 6 frames.
                if (Main.ceremonyType == 2) {
                    game.drawCharacter(g, 82, 136, 40, 23, 4 + ((Main.frameCount / 6) % 2));
                    game.drawCharacter(g, 142, 136, 40, 23, 8 + ((Main.frameCount / 6) % 2));
                }
                if (Main.ceremonyType == 3) {
                    Main.drawImage(g, game.eventImage, 82, 137, 132, 196, 16, 31);
                    Main.drawImage(g, game.eventImage, 142, 137, 164, 196, 16, 31);
                }
                if (Main.ceremonyType == 4) {
                    game.drawCharacter(g, 76, 136, 40, 23, 4 + ((Main.frameCount / 6) % 2));
                    Main.drawImage(g, game.eventImage, 94, 137, 132, 196, 16, 31);
                    Main.drawImage(g, game.eventImage, 130, 137, 164, 196, 16, 31);
                    game.drawCharacter(g, 148, 136, 32, 20, 8 + ((Main.frameCount / 6) % 2));
                }
                // From parade frame 20, five sprites cycle through 3 frames, changing every 20
                // frames, each 15 pixels wide from x 189.
                if (Main.paradeFrame >= 20) {
                    Main.drawImage(g, game.eventImage, 15, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                    Main.drawImage(g, game.eventImage, 45, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                    Main.drawImage(g, game.eventImage, 176, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                    Main.drawImage(g, game.eventImage, 206, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                    Main.drawImage(g, game.eventImage, 236, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                }
                // draw walkers from back to front by their y position
                int[] walkerOrder = new int[Main.walkerX.length];
                for (int i = 0; i < Main.walkerCount; i++) {
                    walkerOrder[i] = i;
                }
                for (int i = 0; i < Main.walkerCount; i++) {
                    for (int j = i; j > 0 && Main.walkerY[walkerOrder[j]] < Main.walkerY[walkerOrder[j - 1]]; j--) {
                        int tmp = walkerOrder[j - 1];
                        walkerOrder[j - 1] = walkerOrder[j];
                        walkerOrder[j] = tmp;
                    }
                }
                for (int i = 0; i < Main.walkerCount; i++) {
                    // Walker positions are stored in tenths of a pixel. The sprite anchor is
                    // offset by -8 in x and -30 in y.
                    int drawX = (Main.walkerX[walkerOrder[i]] / 10) - 8;
                    int drawY = (Main.walkerY[walkerOrder[i]] / 10) - 30;
                    game.drawCharacter(g, drawX, drawY, Main.walkerBody[walkerOrder[i]], Main.walkerFace[walkerOrder[i]], Main.walkerPose[walkerOrder[i]]);
                    int bubbleIcon = Main.walkerBubble[walkerOrder[i]];
                    // A speech bubble is shown only while its icon id is 0 or more and its timer
                    // is positive. The timer counts down on first passes, so the bubble
                    // disappears after that many frames.
                    if (bubbleIcon >= 0 && Main.walkerBubbleTime[walkerOrder[i]] > 0) {
                        if (!g.isSecondPass()) {
                            Main.walkerBubbleTime[walkerOrder[i]]--;
                        }
                        // The bubble is the icon width plus 24 pixels wide, built from a left half
                        // and a right half. It bobs 15 pixels with the walker's step parity.
                        Main.drawImage(g, Main.uiImage, ((drawX + 10) - ((Main.iconWidth[bubbleIcon] + 24) / 2)), (drawY - 1) - 21 - (Main.walkerStep[walkerOrder[i]] % 2 * 15), 0, 195, ((Main.iconWidth[bubbleIcon] + 24) / 2) + 1, 18);
                        Main.drawImage(g, Main.uiImage, (((drawX + 10) - ((Main.iconWidth[bubbleIcon] + 24) / 2)) + (Main.iconWidth[bubbleIcon] + 24)) - ((Main.iconWidth[bubbleIcon] + 24) / 2), (drawY - 1) - 21 - (Main.walkerStep[walkerOrder[i]] % 2 * 15), 72 - ((Main.iconWidth[bubbleIcon] + 24) / 2), 195, (Main.iconWidth[bubbleIcon] + 24) / 2, 18);
                        Main.drawImage(g, Main.iconImage, ((drawX + 10) - ((Main.iconWidth[bubbleIcon] + 24) / 2)) + 12, ((drawY - 1) - 21) + 4 - (Main.walkerStep[walkerOrder[i]] % 2 * 15), Main.iconX[bubbleIcon], Main.iconY[bubbleIcon], Main.iconWidth[bubbleIcon], 10);
                        Main.drawImage(g, Main.uiImage, (drawX + 10) - 2, ((drawY - 1) - 21) + 16 - (Main.walkerStep[walkerOrder[i]] % 2 * 15), 95, 0, 5, 4);
                    }
                }
                Main.drawImage(g, game.eventImage, 0, 189, 0, 196, 68, 16);
                Main.drawImage(g, game.eventImage, 172, 189, 0, 196, 68, 16);
                // The banner slides left 3 pixels per parade frame, starting at x 210, and stops
                // at x 30, which it reaches on frame 60.
                int bannerX = 210 - (Main.paradeFrame * 3);
                if (bannerX < 30) {
                    bannerX = 30;
                }
                Main.drawImage(g, game.eventImage, bannerX, 69, 0, 170, 188, 26);
                MapScreen.createFullScreenItem(4);
            } else if (Main.scene == 0) {
                // As with the title, lastMenu is reset on entering this scene so it redraws in
                // full once.
                if (Main.lastScene != Main.scene && !g.isSecondPass()) {
                    Main.lastMenu = -1;
                }
                // Menus 0 and 33 force a redraw on every frame. Other menus are only redrawn when
                // something changes.
                if (Main.menu == 0 || Main.menu == 33 || Main.lastMenu != Main.menu || Main.lastScene != Main.scene || Main.popupOpen != 0) {
                    if (Main.scene == 0 && Main.menu == 0 && Main.popupOpen == 0) {
                        MapScreen.createItemWithOffset(4, 0, 0, 240, 199, 47);
                    } else if (Main.popupOpen == 1) {
                        MapScreen.createItemWithOffset(4, 0, 0, 240, 240, 47);
                    }
                    Main.setClip(g, 0, 22, 240, 199);
                    // gameFlags[3] replaces the background with flat dark gray. KeyToggles flag 3,
                    // when enabled, skips the background entirely.
                    if (Main.gameFlags[3] > 0) {
                        Main.setColor(g, 30, 30, 30);
                        Main.fillRect(g, 0, 22, 240, 199);
                    } else if (!KeyToggles.enabled || !KeyToggles.toggleStates[3]) {
                        g.setColor(Graphics.rgb(255, 0, 0));
                        for (int i = 0; i < 4; i++) {
                            for (int i2 = 0; i2 < 8; i2++) {
                                // The background is copied as 30 by 40 tiles. Destination y is
                                // shifted 22 pixels below the source to make room for the top bar.
                                Main.drawImage(g, game.backgroundImage, i2 * 30, (i * 40) + 22, i2 * 30, i * 40, 30, 40);
                            }
                        }
                        for (int i = 0; i < 8; i++) {
                            Main.drawImage(g, game.backgroundImage, i * 30, 182, i * 30, 160, 30, 17);
                        }
                    }
                    Main.setClip(g, 0, 22, 240, 179);
                    drawEntities(g);
                    if (!g.isSecondPass()) {
                        if (!KeyToggles.enabled || !KeyToggles.toggleStates[4]) {
                            // This x offset is the fan count's rendered width divided by 6, times
                            // 9, so the digit sprites line up with the count's length. With
                            // integer division, a width of 14 gives 2*9 = 18.
                            int fanDigitsX = Main.font.stringWidth(Main.fanCount + "") / 6;
                            fanDigitsX *= 9;
                            // These shared buffers are allocated once and cleared on every later
                            // frame, so offsets from one frame never carry over to the next.
                            if (HudState.bounceCurve == null) {
                                HudState.bounceCurve = new int[]{2, 3, 3, 3, 2, 1, 0, 0, 0};
                            }
                            if (HudState.digitOffsets == null) {
                                // digitOffsets is 7 rows of 2 entries each: the ones digit and the
                                // tens digit for each counter.
                                HudState.digitOffsets = new int[7][2];
                            } else {
                                HudState.clearRows(HudState.digitOffsets);
                            }
                            if (HudState.iconOffsets == null) {
                                HudState.iconOffsets = new int[7];
                            } else {
                                HudState.clear(HudState.iconOffsets);
                            }
                            // advance the bounce of counters that just changed
                            if (Main.menu == 0 && Main.popupOpen == 0) {
                                for (int i = 0; i < 7; i++) {
                                    HudState.digitOffsets[i][0] = 0;
                                    HudState.digitOffsets[i][1] = 0;
                                    if (Main.digitBounce[i][0] > 0) {
                                        // Step n lifts the digit by bounceCurve[n-1]. When the
                                        // ones digit reaches step 3, the tens digit starts its own
                                        // bounce, and each bounce ends after step 9 is used.
                                        HudState.digitOffsets[i][0] = -HudState.bounceCurve[Main.digitBounce[i][0] - 1];
                                        Main.digitBounce[i][0]++;
                                        if (Main.digitBounce[i][0] == 3) {
                                            Main.digitBounce[i][1] = 1;
                                        }
                                        if (Main.digitBounce[i][0] > 9) {
                                            Main.digitBounce[i][0] = 0;
                                        }
                                    }
                                    if (Main.digitBounce[i][1] > 0) {
                                        HudState.digitOffsets[i][1] = -HudState.bounceCurve[Main.digitBounce[i][1] - 1];
                                        Main.digitBounce[i][1]++;
                                        if (Main.digitBounce[i][1] > 9) {
                                            Main.digitBounce[i][1] = 0;
                                        }
                                    }
                                    // A flagged icon rises by 0, 1 or 2 pixels in a 5-frame cycle,
                                    // following frameCount.
                                    if (Main.iconBounce[i] == 1) {
                                        if (Main.frameCount % 5 == 0) {
                                            HudState.iconOffsets[i] = -1;
                                        }
                                        if (Main.frameCount % 5 == 1) {
                                            HudState.iconOffsets[i] = -2;
                                        }
                                        if (Main.frameCount % 5 == 2) {
                                            HudState.iconOffsets[i] = -2;
                                        }
                                        if (Main.frameCount % 5 == 3) {
                                            HudState.iconOffsets[i] = -1;
                                        }
                                        if (Main.frameCount % 5 == 4) {
                                            HudState.iconOffsets[i] = 0;
                                        }
                                    }
                                }
                            }
                            Main.drawImage(g, Main.uiImage, 2, HudState.iconOffsets[6] + 24, 132, 129, 18, 18);
                            Main.drawCount++;
                            // Row 6 of the offsets belongs to the fan counter. Digits are 10
                            // pixels wide at sheet row 139, and the hundreds digit never bounces.
                            Main.drawImage(g, Main.uiImage, fanDigitsX + 15, HudState.digitOffsets[6][0] + 28, (Main.fanCount % 10) * 10, 139, 10, 11);
                            Main.drawCount++;
                            if (Main.fanCount >= 10) {
                                Main.drawImage(g, Main.uiImage, fanDigitsX + 6, HudState.digitOffsets[6][1] + 28, ((Main.fanCount / 10) % 10) * 10, 139, 10, 11);
                                Main.drawCount++;
                            }
                            if (Main.fanCount >= 100) {
                                Main.drawImage(g, Main.uiImage, fanDigitsX - 3, 28, ((Main.fanCount / 100) % 10) * 10, 139, 10, 11);
                                Main.drawCount++;
                            }
                        }
                        Main.setClip(g, 0, 26, 240, 214);
                        int previousY = 38;
                        // Messages are drawn while their timers remain active and before their end
                        // time. The loop stops at the first inactive entry, so active messages
                        // have to come first in the array.
                        for (int i = 0; i < Main.messageTime.length && Main.messageTime[i] > 0 && Main.messageEnd[i] - Main.messageTime[i] > 0; i++) {
                            int messageY;
                            // During its first 16 frames, the first message slides down from 16
                            // pixels above y 38. Each later message is placed 17 pixels below the
                            // one before it.
                            if (i != 0 || Main.messageTime[i] >= 16) {
                                messageY = previousY;
                            } else {
                                messageY = 38 - (16 - Main.messageTime[i]);
                            }
                            int iconSpace = 0;
                            // A message with an icon gets 18 extra pixels of width. The box is
                            // right-aligned 4 pixels from the screen edge.
                            if (Main.messageIcons[i] >= 0) {
                                iconSpace = 18;
                            }
                            if (Main.messageStyle == 0) {
                                g.setColor(Graphics.rgb(241, 238, 230));
                                // Style 0 draws a translucent box. The blend is reset right after,
                                // so it does not affect later draws.
                                g.setBlendMode(1, 180, 75);
                                g.fillRect((240 - ((Main.font.stringWidth(Main.messages[i]) + iconSpace) + 8)) - 4, (messageY + (i * 17)) - 14, (Main.font.stringWidth(Main.messages[i]) + iconSpace) + 8, 16);
                                g.setBlendMode(0, 255, 0);
                            } else {
                                Main.setColor(g, 255, 255, 255);
                                Main.fillRect(g, (240 - ((Main.font.stringWidth(Main.messages[i]) + iconSpace) + 8)) - 4, (messageY + (i * 17)) - 14, (Main.font.stringWidth(Main.messages[i]) + iconSpace) + 8, 16);
                            }
                            Main.setColor(g, 30, 30, 30);
                            Main.drawString(g, Main.messages[i], (240 - ((Main.font.stringWidth(Main.messages[i]) + iconSpace) + 8)) + iconSpace, messageY + (i * 17));
                            if (Main.messageIcons[i] == 1 || Main.messageIcons[i] == 2) {
                                Main.drawImage(g, Main.uiImage, 240 - (iconSpace + Main.font.stringWidth(Main.messages[i]) + 8), (messageY - 12) + (i * 17), 70 + ((Main.messageIcons[i] - 1) * 14), 69, 14, 14);
                            }
                            previousY = messageY;
                        }
                        Main.setClip(g, 0, 0, 240, 240);
                        // On a menu change, all 8 cached HUD values are reset to -1, which forces
                        // the top bar to redraw.
                        if (Main.lastMenu != Main.menu) {
                            for (int i = 0; i < 8; i++) {
                                Main.hudCache[i] = -1;
                            }
                        }
                        if (KeyToggles.enabled && KeyToggles.toggleStates[5]) {
                            g.setColor(Graphics.rgb(255, 255, 255));
                            g.fillRect(0, 0, 240, 22);
                        } else {
                            Main.setColor(g, 51, 26, 89);
                            // week counts 48 weeks per year and 4 per month. For week 53 this
                            // gives year 2, month 2, week 2.
                            String date = ((Main.week / 48) + 1) + "\t" + (((Main.week / 4) - ((Main.week / 48) * 12)) + 1) + "\t" + (Main.week % 4 + 1);
                            String dateText = StringUtil.replaceTokens(Main.texts[1053], date);
                            // The date, the time tick and the funds each redraw only when their
                            // cached value changes, and each is blitted over the top bar image
                            // first to erase the old value.
                            if (Main.hudCache[3] != Main.week) {
                                Main.drawImage(g, Main.hudImage, 0, 0, 0, 0, 120, 22);
                                Main.drawString(g, dateText, 8, 17);
                                Main.hudCache[3] = Main.week;
                            }
                            // dayTick is bucketed into tenths of dayLength, and each bucket moves
                            // the marker down 1 pixel. A dayLength below 10 would divide by zero.
                            if (Main.hudCache[2] != Main.dayTick / (Main.dayLength / 10)) {
                                Main.drawImage(g, Main.hudImage, (Main.font.stringWidth(dateText) + 12), 0, (Main.font.stringWidth(dateText) + 12), 0, 2, 22);
                                Main.fillRect(g, (Main.font.stringWidth(dateText) + 12), Main.dayTick / (Main.dayLength / 10) + 6, 2, 2);
                                Main.hudCache[2] = Main.dayTick / (Main.dayLength / 10);
                            }
                            if (Main.hudCache[0] != Main.funds) {
                                Main.setColor(g, 51, 26, 89);
                                Main.hudCache[0] = Main.funds;
                                String fundsText = Main.formatFunds(Main.funds);
                                Main.drawImage(g, Main.hudImage, 120, 0, 120, 0, 120, 22);
                                Main.drawAlignedString(g, fundsText, 232, 17, 1);
                            }
                        }
                    }
                    if (!KeyToggles.enabled || !KeyToggles.toggleStates[6]) {
                        MapScreen.placeDefaultSprite(g, Main.hudImage, HitOptions.create(0, 10, 4));
                        Main.setClip(g, 1, 202, 238, 36);
                        if (!g.isSecondPass() && Main.panelCount > 0) {
                            int shownPanel = Main.panelIndex;
                            int scroll = Main.panelScroll;
                            // panelLock pins the view to panel 1 with no scroll while a task is in
                            // progress. Once the task ends, the lock is released.
                            if (Main.panelLock == 1) {
                                if (Main.taskProgress > 0) {
                                    scroll = 0;
                                    shownPanel = 1;
                                } else {
                                    Main.panelLock = 0;
                                    scroll = Main.panelScroll;
                                    shownPanel = Main.panelIndex;
                                }
                            }
                            int scrollOffset;
                            if (scroll > 0) {
                                // Scroll easing. panelScroll must stay between 1 and 6 to index
                                // this table, and 6 maps to the full 32 pixel shift.
                                scrollOffset = new int[]{0, 1, 3, 8, 18, 24, 32}[scroll];
                            } else {
                                scrollOffset = 0;
                            }
                            Main.setClip(g, 0, 0, 240, 240);
                            if (game.controller.isTypeSelected(14) && !game.scrollHeld) {
                                Main.drawImage(g, Main.hudImage, 233, 199, 233, 63, 7, 41);
                            } else {
                                Main.drawImage(g, Main.hudImage, 233, 199, 233, 22, 7, 41);
                            }
                            Main.drawScrollBar(g, 233, 207, 26, 1, shownPanel, Main.panelCount, game.controller.isTypeSelected(14) && game.scrollHeld);
                            Main.drawImage(g, Main.uiImage, 233, 203, 54, 0, 6, 3);
                            Main.drawImage(g, Main.uiImage, 233, 234, 60, 0, 6, 3);
                            // The cache stores count plus index, which changes when either value
                            // changes.
                            Main.hudCache[4] = Main.panelCount + shownPanel;
                            Main.setClip(g, 1, 202, 238, 36);
                            int panel = shownPanel;
                            // while scrolling, the outgoing and the incoming panel are both drawn
                            for (int row = 0; row < 2; row++) {
                                // Row 1 is only drawn while scrolling. Direction 1 moves up and
                                // direction 3 moves down, and the index wraps around panelCount.
                                if (row == 0 || row > 0 && scroll > 0) {
                                    if (scroll > 0) {
                                        if (Main.scrollDirection == 1) {
                                            panel = (Main.panelIndex + 1 - row + Main.panelCount) % Main.panelCount;
                                        } else if (Main.scrollDirection == 3) {
                                            panel = (Main.panelIndex - 1 + row + Main.panelCount) % Main.panelCount;
                                        }
                                    }
                                    int slot;
                                    // An index beyond the panel count resets panelIndex and draws
                                    // slot 0 instead.
                                    if (panel >= Main.panelCount) {
                                        Main.panelIndex = 0;
                                        slot = 0;
                                    } else {
                                        slot = panel;
                                    }
                                    int panelY;
                                    // When not scrolling, the panel's top sits at y 205. While
                                    // scrolling, each row moves by the eased offset, and the two
                                    // rows are 36 pixels apart.
                                    if (scroll == 0) {
                                        panelY = 205;
                                    } else if (Main.scrollDirection == 1) {
                                        panelY = 241 - row * 36 - scrollOffset;
                                    } else if (Main.scrollDirection == 3) {
                                        panelY = row * 36 + 169 + scrollOffset;
                                    } else {
                                        panelY = 0;
                                    }
                                    if (Main.panelTypes[slot] == 2) {
                                        int ledgerTotal = 0;
                                        // The total is ledger[i][0][0] minus ledger[i][1][0]
                                        // summed over all entries. It is drawn in red when
                                        // negative.
                                        for (int i3 = 0; i3 < Main.ledger.length; i3++) {
                                            ledgerTotal += Main.ledger[i3][0][0] - Main.ledger[i3][1][0];
                                        }
                                        Main.setColor(g, 60, 100, 200);
                                        Main.drawString(g, Main.texts[1072], 8, panelY + 12 + 0);
                                        Main.drawString(g, Main.texts[1073], 8, panelY + 12 + 17);

                                        if (ledgerTotal >= 0) {
                                            Main.setColor(g, 30, 30, 30);
                                        } else {
                                            Main.setColor(g, 255, 30, 30);
                                        }
                                        Main.drawAlignedString(g, Main.formatDelta(ledgerTotal), 134, panelY + 12 + 17, 1);
                                        Main.setColor(g, 30, 30, 30);
                                        Main.drawAlignedString(g, Main.formatMoney(Main.balances[0]), 134, panelY + 12, 1);
                                        Main.setColor(g, 191, 203, 218);
                                        Main.fillRect(g, 140, panelY, 1, 31);
                                        if (Main.taskProgress == 0) {
                                            Main.setColor(g, 30, 30, 30);
                                            Main.drawString(g, Main.texts[1861], 152, panelY + 12 + 0 + 8);
                                        }
                                        if (Main.taskProgress > 0) {
                                            if (Main.taskType <= 2) {
                                                Main.setColor(g, 60, 100, 200);
                                                if (Main.taskMode == -1) {
                                                    Main.drawString(g, Main.texts[1859], 146, panelY + 12 + 0);
                                                } else {
                                                    Main.drawString(g, Main.texts[1860], 146, panelY + 12 + 0);
                                                }
                                                if (Main.taskType == 0) {
                                                    // Progress is shown as a percentage of taskGoal, and
                                                    // the bar is 50 pixels at 100%. taskGoal has to be
                                                    // non-zero for this branch.
                                                    int percent = (Main.taskProgress * 100) / Main.taskGoal;
                                                    Main.setColor(g, 30, 30, 30);
                                                    String percentText = percent + "%";
                                                    Main.drawAlignedString(g, percentText, 230, panelY + 12 + 0, 1);
                                                    Main.drawImage(g, Main.uiImage, 149, (panelY + 17) + 3, 134, 148, 52, 8);
                                                    Main.drawImage(g, Main.uiImage, 150, (panelY + 17) + 3, 135, 156, (percent * 50) / 100, 8);
                                                } else {
                                                    Main.setColor(g, 255, 30, 30);
                                                    Main.drawString(g, Main.texts[1075], 173, panelY + 12 + 17);
                                                    Main.drawAlignedString(g, "" + Main.taskValues[4], 227, panelY + 12 + 17, 1);
                                                }
                                            } else if (Main.taskType == 5) {
                                                Main.setColor(g, 60, 100, 200);
                                                Main.drawString(g, Main.texts[1076], 146, panelY + 12 + 0);
                                                Main.setColor(g, 30, 30, 30);
                                                String targetText = StringUtil.replaceTokens(Main.texts[1054], String.valueOf(Main.targetLevels[Main.taskTarget]));
                                                Main.drawAlignedString(g, targetText, 230, panelY + 12 + 0, 1);
                                                int required = 0;
                                                int deviation = 0;
                                                // Only requirements above 0 count, and both sums
                                                // skip the same kinds. If every requirement is 0,
                                                // required stays 0 and the division fails.
                                                for (int k = 0; k < 4; k++) {
                                                    if (Main.targetRequirements[Main.taskTarget][k] > 0) {
                                                        required += Main.targetRequirements[Main.taskTarget][k];
                                                        deviation += Main.taskValues[k];
                                                    }
                                                }
                                                int percent = (deviation * 100) / required;
                                                Main.setColor(g, 30, 30, 30);
                                                Main.drawAlignedString(g, percent + "%", 158, panelY + 12 + 17, -1);
                                                Main.drawImage(g, Main.uiImage, 178, (panelY + 17) + 2, 134, 148, 52, 8);
                                                Main.drawImage(g, Main.uiImage, 179, (panelY + 17) + 2, 135, 156, (percent * 50) / 100, 8);
                                            } else if (Main.taskType == 7 || Main.taskType == 8) {
                                                Main.setColor(g, 60, 100, 200);
                                                if (Main.taskType == 7) {
                                                    Main.drawString(g, Main.texts[1857], 146, panelY + 12 + 0);
                                                } else {
                                                    Main.drawString(g, Main.texts[1858], 146, panelY + 12 + 0);
                                                }
                                                int required = 0;
                                                int deviation = 0;
                                                for (int k = 0; k < 4; k++) {
                                                    if (Main.taskRequirements[k] > 0) {
                                                        required += Main.taskRequirements[k];
                                                        deviation += Main.taskValues[k];
                                                    }
                                                }
                                                int percent = (deviation * 100) / required;
                                                Main.setColor(g, 30, 30, 30);
                                                Main.drawAlignedString(g, percent + "%", 158, panelY + 12 + 17, -1);
                                                Main.drawImage(g, Main.uiImage, 178, (panelY + 17) + 2, 134, 148, 52, 8);
                                                Main.drawImage(g, Main.uiImage, 179, (panelY + 17) + 2, 135, 156, (percent * 50) / 100, 8);
                                            }
                                        }
                                    } else if (Main.panelTypes[slot] == 0) {
                                        if (Main.taskType <= 2) {
                                            if (Main.taskType == 1) {
                                                Main.setColor(g, 255, 30, 30);
                                                Main.drawImage(g, Main.uiImage, 4, panelY + 12 + 6, 40, 180, 41, 11);
                                            } else {
                                                // A percentage of 100 or more shows a fixed sprite
                                                // in place of digits.
                                                int percent = (Main.taskProgress * 100) / Main.taskGoal;
                                                if (percent >= 100) {
                                                    Main.drawImage(g, Main.uiImage, 8, panelY + 17 + 1, 112, 139, 20, 11);
                                                } else {
                                                    Main.drawImage(g, Main.uiImage, 18, panelY + 17 + 1, (percent % 10) * 10 + 0, 139, 10, 11);
                                                    if (percent >= 10) {
                                                        Main.drawImage(g, Main.uiImage, 8, panelY + 17 + 1, ((percent / 10) % 10) * 10 + 0, 139, 10, 11);
                                                    }
                                                }
                                                Main.drawImage(g, Main.uiImage, 28, panelY + 17 + 1, 101, 139, 11, 11);
                                            }

                                            Main.setColor(g, 30, 30, 30);
                                            if (Main.taskMode == -1) {
                                                Main.drawString(g, Main.texts[1078], 11, panelY + 12 + 1);
                                            } else {
                                                Main.drawString(g, Main.texts[1079], 11, panelY + 12 + 1);
                                            }

                                            Main.setColor(g, 60, 100, 200);
                                            Main.drawString(g, Main.texts[1080], 52, panelY + 12 + 17);
                                            Main.drawString(g, Main.texts[1081], 118, panelY + 12 + 17);

                                            Main.setColor(g, 30, 30, 30);

                                            Main.drawAlignedString(g, "" + Main.taskValues[5], 106, panelY + 12 + 17, 1);
                                            Main.drawAlignedString(g, "" + Main.taskValues[6], 172, panelY + 12 + 17, 1);

                                            for (int k = 0; k < 4; k++) {
                                                // Four stats are each drawn with an icon and up to
                                                // three digits. Only the ones and tens digits follow
                                                // the bounce offsets.
                                                Main.drawImage(g, Main.uiImage, k * 47 + 48, HudState.iconOffsets[k] + (panelY - 2), k * 18 + 132, 111, 18, 18);
                                                Main.drawImage(g, Main.uiImage, k * 46 + 52 + 30, HudState.digitOffsets[k][0] + (panelY + 3), (Main.taskValues[k] % 10) * 10, 139, 10, 11);
                                                if (Main.taskValues[k] >= 10) {
                                                    Main.drawImage(g, Main.uiImage, k * 46 + 52 + 30 - 9, HudState.digitOffsets[k][1] + (panelY + 3), ((Main.taskValues[k] / 10) % 10) * 10, 139, 10, 11);
                                                }

                                                if (Main.taskValues[k] >= 100) {
                                                    Main.drawImage(g, Main.uiImage, k * 46 + 52 + 30 - 18, panelY + 3, ((Main.taskValues[k] / 100) % 10) * 10, 139, 10, 11);
                                                }
                                            }

                                            Main.drawImage(g, Main.uiImage, 190, HudState.iconOffsets[4] + (panelY - 2 + 17), 204, 111, 18, 18);
                                            Main.drawImage(g, Main.uiImage, 220, HudState.digitOffsets[4][0] + (panelY + 3 + 17 - 1), (Main.taskValues[4] % 10) * 10, 150, 10, 11);
                                            if (Main.taskValues[4] >= 10) {
                                                Main.drawImage(g, Main.uiImage, 211, HudState.digitOffsets[4][1] + (panelY + 3 + 17 - 1), ((Main.taskValues[4] / 10) % 10) * 10, 150, 10, 11);
                                            }

                                            if (Main.taskValues[4] >= 100) {
                                                Main.drawImage(g, Main.uiImage, 202, panelY + 3 + 17 - 1, ((Main.taskValues[4] / 100) % 10) * 10, 150, 10, 11);
                                            }
                                        } else if (Main.taskType == 5) {
                                            Main.setColor(g, 60, 100, 200);
                                            Main.drawString(g, Main.texts[1771], 8, panelY + 12);
                                            Main.setColor(g, 30, 30, 30);
                                            Main.drawString(g, Main.texts[1077], 8, panelY + 12 + 17);
                                            String targetText = StringUtil.replaceTokens(Main.texts[1055], String.valueOf(Main.targetLevels[Main.taskTarget]));
                                            Main.drawAlignedString(g, targetText, 56, panelY + 12 + 17, 1);
                                            int line = 0;
                                            // Each met requirement gets its own 17 pixel row,
                                            // counted by the row counter, so requirements of 0
                                            // leave no gaps.
                                            for (int k = 0; k < 4; k++) {
                                                if (Main.targetRequirements[Main.taskTarget][k] > 0) {
                                                    Main.drawImage(g, Main.uiImage, 116, line * 17 + (panelY + 2), 109, 116, 11, 11);
                                                    Main.drawImage(g, Main.uiImage, 106, HudState.digitOffsets[k][0] + (panelY + 2 + line * 17), (Main.taskValues[k] % 10) * 10, 139, 10, 11);
                                                    if (Main.taskValues[k] >= 10) {
                                                        Main.drawImage(g, Main.uiImage, 97, HudState.digitOffsets[k][1] + (panelY + 2 + line * 17), ((Main.taskValues[k] / 10) % 10) * 10, 139, 10, 11);
                                                    }

                                                    if (Main.taskValues[k] >= 100) {
                                                        Main.drawImage(g, Main.uiImage, 88, line * 17 + (panelY + 2), ((Main.taskValues[k] / 100) % 10) * 10, 139, 10, 11);
                                                    }

                                                    // The goal number is right-aligned by its digit
                                                    // count: each digit moves the ones position 9 pixels
                                                    // right of 118.
                                                    int digits = ("" + Main.targetRequirements[Main.taskTarget][k]).length();
                                                    Main.drawImage(g, Main.uiImage, digits * 9 + 118, line * 17 + (panelY + 2), (Main.targetRequirements[Main.taskTarget][k] % 10) * 10, 139, 10, 11);
                                                    if (Main.targetRequirements[Main.taskTarget][k] >= 10) {
                                                        Main.drawImage(g, Main.uiImage, digits * 9 + 118 - 9, line * 17 + (panelY + 2), ((Main.targetRequirements[Main.taskTarget][k] / 10) % 10) * 10, 139, 10, 11);
                                                    }

                                                    if (Main.targetRequirements[Main.taskTarget][k] >= 100) {
                                                        Main.drawImage(g, Main.uiImage, digits * 9 + 118 - 18, line * 17 + (panelY + 2), ((Main.targetRequirements[Main.taskTarget][k] / 100) % 10) * 10, 139, 10, 11);
                                                    }

                                                    Main.drawImage(g, Main.uiImage, 66, HudState.iconOffsets[k] + (panelY - 3 + line * 17), k * 18 + 132, 111, 18, 18);
                                                    // The bar is the value as a percentage of its
                                                    // requirement. A value of 30 against a requirement
                                                    // of 60 draws a 25 pixel bar.
                                                    int percent = (Main.taskValues[k] * 100) / Main.targetRequirements[Main.taskTarget][k];
                                                    Main.drawImage(g, Main.uiImage, 166, line * 17 + panelY + 3, 134, 148, 52, 8);
                                                    Main.drawImage(g, Main.uiImage, 167, line * 17 + panelY + 3, 135, 156, (percent * 50) / 100, 8);
                                                    line++;
                                                }
                                            }
                                        } else if (Main.taskType == 7 || Main.taskType == 8) {
                                            Main.setColor(g, 60, 100, 200);
                                            Main.drawString(g, Main.texts[1558], 8, panelY + 12);
                                            if (Main.taskType == 7) {
                                                Main.drawString(g, Main.texts[1082], 8, panelY + 12 + 17);
                                            } else {
                                                Main.drawString(g, Main.texts[1083], 8, panelY + 12 + 17);
                                            }

                                            int line = 0;
                                            for (int k = 0; k < 4; k++) {
                                                if (Main.taskRequirements[k] > 0) {
                                                    Main.drawImage(g, Main.uiImage, 116, line * 17 + (panelY + 2), 109, 116, 11, 11);
                                                    Main.drawImage(g, Main.uiImage, 106, HudState.digitOffsets[k][0] + (panelY + 2 + line * 17), (Main.taskValues[k] % 10) * 10, 139, 10, 11);
                                                    if (Main.taskValues[k] >= 10) {
                                                        Main.drawImage(g, Main.uiImage, 97, HudState.digitOffsets[k][1] + (panelY + 2 + line * 17), ((Main.taskValues[k] / 10) % 10) * 10, 139, 10, 11);
                                                    }

                                                    if (Main.taskValues[k] >= 100) {
                                                        Main.drawImage(g, Main.uiImage, 88, line * 17 + (panelY + 2), ((Main.taskValues[k] / 100) % 10) * 10, 139, 10, 11);
                                                    }

                                                    int digits = ("" + Main.taskRequirements[k]).length();
                                                    Main.drawImage(g, Main.uiImage, digits * 9 + 118, line * 17 + (panelY + 2), (Main.taskRequirements[k] % 10) * 10, 139, 10, 11);
                                                    if (Main.taskRequirements[k] >= 10) {
                                                        Main.drawImage(g, Main.uiImage, digits * 9 + 118 - 9, line * 17 + (panelY + 2), ((Main.taskRequirements[k] / 10) % 10) * 10, 139, 10, 11);
                                                    }

                                                    if (Main.taskRequirements[k] >= 100) {
                                                        Main.drawImage(g, Main.uiImage, digits * 9 + 118 - 18, line * 17 + (panelY + 2), ((Main.taskRequirements[k] / 100) % 10) * 10, 139, 10, 11);
                                                    }

                                                    Main.drawImage(g, Main.uiImage, 66, HudState.iconOffsets[k] + (panelY - 3 + line * 17), k * 18 + 132, 111, 18, 18);
                                                    int percent = (Main.taskValues[k] * 100) / Main.taskRequirements[k];
                                                    Main.drawImage(g, Main.uiImage, 166, line * 17 + panelY + 3, 134, 148, 52, 8);
                                                    Main.drawImage(g, Main.uiImage, 167, line * 17 + panelY + 3, 135, 156, (percent * 50) / 100, 8);
                                                    line++;
                                                }
                                            }
                                        }
                                    } else if (Main.panelTypes[slot] == 1) {
                                        Main.setColor(g, 30, 30, 30);
                                        Main.drawImage(g, Main.uiImage, 6, panelY - 1, 0, 69, 14, 14);
                                        Main.drawAlignedString(g, Main.formatMoney(Main.productPrices[Main.productOrder[Main.panelItems[slot]]]), 110, panelY + 12 + 17, 1);
                                        Main.setClip(g, 1, 202, 114, 36);
                                        Main.drawString(g, Main.productNames[Main.productOrder[Main.panelItems[slot]]], 26, panelY + 12);
                                        Main.setClip(g, 1, 202, 238, 36);
                                        Main.setColor(g, 191, 203, 218);
                                        Main.fillRect(g, 116, panelY, 1, 31);
                                        // Products at stage 3 or lower show a 12-week sales graph.
                                        // Index 0 is the rightmost bar, and each step back is 9
                                        // pixels to the left.
                                        if (Main.productStages[Main.productOrder[Main.panelItems[slot]]] <= 3) {
                                            int maxSales = 0;
                                            for (int k = 0; k < 12; k++) {
                                                if (maxSales < Main.salesHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k]) {
                                                    maxSales = Main.salesHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k];
                                                }
                                            }

                                            // round the graph's top up to a fixed scale step
                                            if (maxSales < 1000) {
                                                maxSales = 1000;
                                            } else if (maxSales < 5000) {
                                                maxSales = 5000;
                                            } else if (maxSales < 10000) {
                                                maxSales = 10000;
                                            } else if (maxSales < 50000) {
                                                maxSales = 50000;
                                            } else if (maxSales < 100000) {
                                                maxSales = 100000;
                                            } else if (maxSales < 300000) {
                                                maxSales = 300000;
                                            } else if (maxSales < 500000) {
                                                maxSales = 500000;
                                            } else if (maxSales < 750000) {
                                                maxSales = 750000;
                                            } else if (maxSales < 1000000) {
                                                maxSales = 1000000;
                                            }

                                            for (int k = 0; k < 12; k++) {
                                                // Bar height is value * 31 / top. A value of 2500
                                                // with a top of 5000 gives 15 pixels.
                                                int height = (Main.salesHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k] * 31) / maxSales;
                                                Main.drawImage(g, Main.uiImage, 221 - (k * 9), (panelY + 31) - height, 84, 183, 6, height);
                                                height = 31 - Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k];
                                                // The rank line joins a week to the week before it,
                                                // and only when both ranks are above 0. Rank 0 means
                                                // no data.
                                                if (Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k] > 0 && k - 1 >= 0 && Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k - 1] > 0) {
                                                    int previousHeight = 31 - Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k - 1];
                                                    Main.setColor(g, 5, 255, 5);

                                                    Main.drawLine(g, 221 - k * 9 + 2 - 1 + 1 + 1, ((panelY + 30) - height) - 1 + 1, 221 - k * 9 + 2 - 1 + 1 + 9 + 1, ((panelY + 30) - previousHeight) - 1 + 1);
                                                }

                                            }

                                            for (int k = 0; k < 12; k++) {
                                                int rankHeight = 31 - Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k];
                                                if (Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][k] > 0) {
                                                    Main.setColor(g, 40, 185, 40);
                                                    Main.fillRect(g, ((221 - (k * 9)) + 2) - 1, (panelY + 30) - rankHeight - 1, 4, 3);
                                                    Main.setColor(g, 255, 255, 255);
                                                    Main.fillRect(g, ((221 - (k * 9)) + 2) - 1 + 1, ((panelY + 30) - rankHeight) - 1 + 1, 2, 1);
                                                }

                                            }

                                            if (Main.productStages[Main.productOrder[Main.panelItems[slot]]] <= 2) {
                                                Main.setColor(g, 60, 100, 200);
                                                // With no rank last week, or in a product's first
                                                // week after release while gameFlags[0] is 0, a
                                                // placeholder text is shown. Ranks above 30 are
                                                // shown as out of the chart.
                                                if (Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][1] == 0 || (Main.gameFlags[0] == 0 && Main.week - Main.productReleaseWeek[Main.productOrder[Main.panelItems[slot]]] <= 1)) {
                                                    Main.drawString(g, Main.texts[1056], 122, panelY + 12);
                                                } else if (Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][1] > 30) {
                                                    Main.drawString(g, Main.texts[1057], 122, panelY + 12);
                                                } else {
                                                    String rankText = StringUtil.replaceTokens(Main.texts[1058], String.valueOf(Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][1]));
                                                    Main.drawString(g, rankText, 122, panelY + 12);
                                                }

                                            } else {
                                                Main.setColor(g, 60, 100, 200);
                                                Main.drawString(g, Main.texts[1084], 122, panelY + 12);
                                            }

                                        }

                                    } else if (Main.panelTypes[slot] == 3) {
                                        Main.setColor(g, 30, 30, 30);
                                        Main.drawImage(g, Main.uiImage, 6, panelY - 1, 98, 69, 14, 14);
                                        String priceText = StringUtil.replaceTokens(Main.texts[1059], Main.formatAmount(Main.consolePrices[Main.consoleIds[Main.consoleIndex]]));
                                        Main.drawAlignedString(g, priceText, 110, panelY + 12 + 17, 1);
                                        Main.drawString(g, Main.consoleNames[Main.consoleIds[Main.consoleIndex]], 26, panelY + 12);
                                        Main.setColor(g, 191, 203, 218);
                                        Main.fillRect(g, 116, panelY, 1, 31);
                                        int maxSales = 0;
                                        for (int k = 0; k < 12; k++) {
                                            if (maxSales < Main.salesHistory[Main.consoleSlot][k]) {
                                                maxSales = Main.salesHistory[Main.consoleSlot][k];
                                            }
                                        }

                                        if (maxSales < 1000) {
                                            maxSales = 1000;
                                        } else if (maxSales < 5000) {
                                            maxSales = 5000;
                                        } else if (maxSales < 10000) {
                                            maxSales = 10000;
                                        } else if (maxSales < 50000) {
                                            maxSales = 50000;
                                        } else if (maxSales < 100000) {
                                            maxSales = 100000;
                                        } else if (maxSales < 300000) {
                                            maxSales = 300000;
                                        } else if (maxSales < 500000) {
                                            maxSales = 500000;
                                        } else if (maxSales < 750000) {
                                            maxSales = 750000;
                                        } else if (maxSales < 1000000) {
                                            maxSales = 1000000;
                                        }

                                        for (int k = 0; k < 12; k++) {
                                            int barHeight = (Main.salesHistory[Main.consoleSlot][k] * 31) / maxSales;
                                            // Here a non-zero sale always shows at least 1 pixel,
                                            // which the product graph above does not do.
                                            if (Main.salesHistory[Main.consoleSlot][k] > 0 && barHeight == 0) {
                                                barHeight = 1;
                                            }

                                            Main.drawImage(g, Main.uiImage, 221 - (k * 9), (panelY + 31) - barHeight, 84, 183, 6, barHeight);
                                        }

                                    }
                                    panel = slot;
                                }
                            }
                        }
                    }

                    Main.setClip(g, 0, 0, 240, 240);
                }
            }
            if (Main.popupOpen != 0) {
                if (!g.isSecondPass()) {
                    // The popup grows over 3 frames, and its sizes scale by popupScale / 3.
                    Main.popupScale[0] = Main.popupScale[0] + 1;
                    if (Main.popupScale[0] > 3) {
                        Main.popupScale[0] = 3;
                    }
                }
                Main.setColor(g, 72, 76, 79);
                Main.fillPanel(g, 5, 25, (Main.popupScale[0] * 78) / 3, (Main.popupScale[0] * 128) / 3);
                Main.setColor(g, 135, 147, 156);
                Main.fillPanel(g, 6, 26, (Main.popupScale[0] * 76) / 3, (Main.popupScale[0] * 126) / 3);
                for (int i = 0; i < 5; i++) {
                    Main.drawImageScaled(g, Main.uiImage, 6, 26 + (i * 25), (Main.popupScale[0] * 76) / 3, (Main.popupScale[0] * 26) / 3, 0, 10, (Main.popupScale[0] * 58) / 3, (Main.popupScale[0] * 20) / 3);
                    MapScreen.createItemWithOffset(6, 6, 26 + (i * 25), (Main.popupScale[0] * 76) / 3, (Main.popupScale[0] * 26) / 3, i);
                }
                Main.setColor(g, 159, 189, 255);
                Main.drawImageScaled(g, Main.uiImage, 6, 26 + (Main.popupCursor * 25), 76, 26, 0, 30, 58, 20);
                for (int i = 0; i < 5; i++) {
                    Main.drawImage(g, Main.uiImage, 12, 32 + (i * 25), (i * 14) + 0, 69, 14, 14);
                    Main.setColor(g, 23, 40, 91);
                    Main.drawString(g, Main.texts[1170 + i], (12 + 14) + 14, 45 + (i * 25));
                }
                if (Main.menu == 0) {
                    Main.drawImage(g, Main.uiImage, 77 + ((Main.frameCount / 6) % 2), 32 + (Main.popupCursor * 25), 66, 0, 16, 10);
                }
            }
            if (Main.menu == 5) {
                Main.drawMenu(g, new String[]{Main.texts[1540], Main.texts[1541], Main.texts[1542], Main.texts[1543]}, 25 + (Main.popupCursor * 25), Main.cursor, 75);
            }
            if (Main.menu == 6) {
                Main.drawMenu(g, new String[]{Main.texts[1545], Main.texts[1546], Main.texts[1547], Main.texts[1548], Main.texts[1549]}, 14 + (Main.popupCursor * 25), Main.cursor, 81);
            }
            if (Main.menu == 7) {
                Main.drawWindow(g, 180, 180, 0, StringUtil.replaceTokens(Main.texts[1060], String.valueOf(Main.hintIndex + 1)));
                Main.drawPanel(g, 37, 55, 203, 202);
                MapScreen.placeSprite(g, Main.uiImage, 40 - ((Main.frameCount / 2) % 3), 35, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(g, Main.uiImage, 196 + ((Main.frameCount / 2) % 3), 35, 16, 4, 8, 1, 1);
                Main.setColor(g, 0, 0, 60);
                if (!g.isSecondPass()) {
                    // Hint 28 is a special page with a bouncing icon. Gravity adds 4 each frame,
                    // and landing resets the speed to -24. bounceY is stored in tenths of a pixel.
                    if (Main.hintIndex == 28) {
                        Main.bounceY += Main.bounceSpeed;
                        Main.bounceSpeed += 4;
                        if (Main.bounceY >= 0) {
                            Main.bounceSpeed = -24;
                            Main.bounceY = 0;
                        }
                        Main.drawAlignedString(g, Main.texts[2017], 120, 79, -1);
                        game.drawCharacter(g, 60, 110, 41, 4, 4 + ((Main.frameCount / 3) % 2));
                        game.drawCharacter(g, 80, 106, 33, 24, 4 + ((Main.frameCount / 3) % 2));
                        Main.drawImage(g, Main.uiImage, 110, (Main.bounceY / 10) + 90, 132, 111, 18, 18);
                        game.drawCharacter(g, 111, 106, 32, 20, 4 + ((Main.frameCount / 3) % 2));
                        game.drawCharacter(g, 142, 106, 40, 23, 8 + ((Main.frameCount / 3) % 2));
                        game.drawCharacter(g, 142 + 20, 110, 10, 15, 8 + ((Main.frameCount / 3) % 2));
                        Main.drawAlignedString(g, Main.texts[2018], 120, 90 + 79, -1);
                        Main.drawAlignedString(g, Main.texts[2019], 120, 108 + 79, -1);
                    } else {
                        // Every other hint uses 7 lines starting at text 751 + hintIndex * 10.
                        Main.drawString(g, Main.texts[751 + (Main.hintIndex * 10) + 0], 24 + 24, 79);
                        Main.drawString(g, Main.texts[751 + (Main.hintIndex * 10) + 1], 24 + 24, 97);
                        Main.drawString(g, Main.texts[751 + (Main.hintIndex * 10) + 2], 24 + 24, 115);
                        Main.drawString(g, Main.texts[751 + (Main.hintIndex * 10) + 3], 24 + 24, 133);
                        Main.drawString(g, Main.texts[751 + (Main.hintIndex * 10) + 4], 24 + 24, 151);
                        Main.drawString(g, Main.texts[751 + (Main.hintIndex * 10) + 5], 24 + 24, 169);
                        Main.drawString(g, Main.texts[751 + (Main.hintIndex * 10) + 6], 24 + 24, 187);
                    }
                }
                MapScreen.createItem(4, 0, 55, 240, 147);
            }

            if (Main.menu == 8) {
                // the menu grows with the entries that are unlocked
                String[] entries = new String[6];
                int count = 0;
                entries[count++] = Main.texts[1555];
                entries[count++] = Main.texts[1771];

                if (Main.researchPoints > 0 || Main.gameStage >= 2) {
                    entries[count++] = Main.texts[1557];
                }
                if (Main.gameStage >= 2) {
                    entries[count++] = Main.texts[1558];
                }

                String[] shownEntries = new String[count];
                for (int i = 0; i < count; i++) {
                    shownEntries[i] = entries[i];
                }

                Main.drawMenu(g, shownEntries, 25 + (Main.popupCursor * 25), Main.cursor, 75);
            }
            if (Main.menu == 9) {

                Main.drawWindow(g, 200, 164, 2, Main.texts[1898]);

                Main.drawPanel(g, 28, 66, 212, 166);

                Main.setColor(g, 30, 30, 30);
                Main.drawDivider(g, 114);
                Main.drawDivider(g, 146);

                Main.setColor(g, 159, 189, 255);

                Main.fillRect(g, 125 + (Main.speedLevel * 36), 77, 26, 14);

                int numAdd;
                if (Main.cursor == 0) {
                    numAdd = 10;
                } else {
                    numAdd = 0;
                }
                int highlightY = Main.cursor * 32 + 90 - 13;
                int highlightWidth = 50 + numAdd;
                Main.fillRect(g, 36, highlightY, highlightWidth, 14);
                for (int i3 = 0; i3 < 2; i3++) {
                    int knobX = Main.teamSizes[i3] * 11;
                    MapScreen.placeSpriteWithLayout(g, Main.partsSheet, knobX + 119, i3 * 32 + 113 - 6 + 0, 55, 44, 7, 17, 11, i3 == 0 ? 720896 : 786432, new HitOptions(), new int[]{15, 15, 8, i3 == 0 ? 8 : 18});
                }

                Main.setColor(g, 30, 30, 30);
                Main.drawString(g, Main.texts[1450], 38, 90);
                Main.drawString(g, Main.texts[1451], 38, 122);
                Main.drawString(g, Main.texts[1452], 38, 154);
                Main.drawString(g, Main.texts[1448], 127, 90);

                MapScreen.createItemAt(5, 0, 68, 240, 32, 196608, HitOptions.withFlags(5));
                MapScreen.createItemAt(5, 0, 100, 240, 32, 196609, HitOptions.withFlags(5));
                MapScreen.createItemAt(5, 0, 132, 240, 42, 196610, HitOptions.withFlags(5));

                for (int i3 = 0; i3 < 2; i3++) {
                    Main.drawAlignedString(g, String.valueOf(Main.teamSizes[i3]), 82, 122 + (i3 * 32), -1);
                }

                Main.setColor(g, 25, 25, 120);

                MapScreen.placeSpriteWithLayout(g, Main.uiImage, 111 - Main.frameCount / 2 % 3 - 2, 81, 20, 0, 4, 8, 5, 655360, null, new int[]{30, 45, 13, 11});
                MapScreen.placeSpriteWithLayout(g, Main.uiImage, Main.frameCount / 2 % 3 + 198 - 2, 81, 16, 0, 4, 8, 5, 655361, null, new int[]{45, 50, 13, 11});
                // The neighbour values wrap modulo 6. A size of 0 gives 5 on the left, and a size
                // of 5 gives 0 on the right.
                MapScreen.placeSpriteWithLayout(g, Main.partsSheet, 94, 109, 2, 65, 16, 16, 4, (Main.teamSizes[0] - 1 + 6) % 6 | 0xb0000, null, new int[]{40, 6, 9, 7});
                MapScreen.placeSpriteWithLayout(g, Main.partsSheet, 190, 109, 19, 65, 16, 16, 4, (Main.teamSizes[0] + 1 + 6) % 6 | 0xb0000, null, new int[]{6, 50, 9, 7});
                MapScreen.placeSpriteWithLayout(g, Main.partsSheet, 94, 141, 2, 65, 16, 16, 4, (Main.teamSizes[1] - 1 + 6) % 6 | 0xc0000, null, new int[]{40, 6, 9, 17});
                MapScreen.placeSpriteWithLayout(g, Main.partsSheet, 190, 141, 19, 65, 16, 16, 4, (Main.teamSizes[1] + 1 + 6) % 6 | 0xc0000, null, new int[]{6, 50, 9, 17});

                if (Main.cursor == 0) {
                    Main.drawString(g, Main.texts[1453], 39, 183);
                    Main.drawString(g, Main.texts[1454], 39, 198);
                } else {
                    Main.drawString(g, Main.texts[1455], 39, 183);
                    Main.drawString(g, Main.texts[1456], 39, 198);
                }
                Main.drawImage(g, Main.uiImage, 182, 176, 189, 0, 27, 21);
            }
            if (Main.menu == 11) {
                Main.drawWindow(g, 220, 170, 11, StringUtil.replaceTokens(Main.texts[1061], String.valueOf(Main.listPage + 1)));
                MapScreen.placeSprite(g, Main.uiImage, 30 - ((Main.frameCount / 2) % 3), 49, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(g, Main.uiImage, 210 + ((Main.frameCount / 2) % 3), 49, 16, 4, 8, 1, 1);

                Main.drawPanel(g, 17, 85, 219, 195);
                MapScreen.drawAndAddItem(g, 219, 86, 0, 107, 12, 327680, HitOptions.withRange(new int[]{6, Main.listCount}));

                Main.setColor(g, 159, 189, 255);
                Main.fillRect(g, 27, Main.cursor * 16 + 106 - 13, 186, 14);

                Main.setColor(g, 60, 100, 200);
                Main.drawString(g, Main.texts[1085], 47, 82);
                int[] sum = new int[5];
                // Adds up four stats and the salary for every listed staff member, not only the
                // six rows that are visible.
                for (int i = 0; i < Main.listCount; i++) {
                    sum[0] = sum[0] + Main.getStat(Main.staffIds[Main.listItems[i]], 0);
                    sum[1] = sum[1] + Main.getStat(Main.staffIds[Main.listItems[i]], 1);
                    sum[2] = sum[2] + Main.getStat(Main.staffIds[Main.listItems[i]], 2);
                    sum[3] = sum[3] + Main.getStat(Main.staffIds[Main.listItems[i]], 3);
                    sum[4] = sum[4] + Main.salaries[Main.staffIds[Main.listItems[i]]];
                }

                Main.setColor(g, 60, 100, 200);
                Main.drawString(g, Main.texts[1086], 27, 210);
                if (Main.listPage == 0) {
                    Main.drawString(g, Main.texts[1087], 27 + 56, 82);
                    Main.drawImage(g, Main.uiImage, 124 + 27, 70 + 2, 73, 84, 13, 10);
                    Main.drawString(g, Main.texts[1088], 189, 82);

                    Main.setColor(g, 60, 100, 200);
                    Main.drawAlignedString(g, StringUtil.replaceTokens(Main.texts[1052], String.valueOf(Main.listCount)), 48 + 27, 210, 1);
                    Main.drawAlignedString(g, Main.formatDelta(sum[4]), 186 + 27, 210, 1);
                } else {
                    Main.drawString(g, Main.texts[1089], 189, 82);
                    for (int k = 0; k < 4; k++) {
                        Main.drawImage(g, Main.uiImage, 27 + 56 + (k * 28) - 2, 70, k * 15 + 54, 95, 14, 14);
                        Main.setColor(g, 70, 50, 90);
                        Main.drawAlignedString(g, "" + sum[k], 27 + 68 + (k * 28), 210, 1);
                    }
                }

                for (int i = 0; i < 6; i++) {
                    // Six visible rows start at listOffset. Rows beyond the list are left empty,
                    // but their hit area is still added.
                    if (Main.listOffset + i < Main.listCount) {
                        Main.setClip(g, 27, i * 16 + 94 - 13 + 12 - 2, 15, 16);
                        game.drawCharacter(g, 27, i * 16 + 94 - 13 + 12 - 2, Main.staffHead[Main.staffIds[Main.listItems[Main.listOffset + i]]], Main.staffBody[Main.staffIds[Main.listItems[Main.listOffset + i]]], 8);
                        Main.setClip(g, 0, 0, 240, 240);
                        Main.setColor(g, 70, 50, 90);
                        Main.drawString(g, Main.staffNames[Main.staffIds[Main.listItems[Main.listOffset + i]]], 27 + 20, 106 + (i * 16));
                        if (Main.listPage == 0) {
                            Main.drawString(g, Main.jobNames[Main.jobIndex[Main.staffIds[Main.listItems[Main.listOffset + i]]]], 56 + 27, 106 + (i * 16));
                            Main.drawImage(g, Main.uiImage, 125 + 27, (106 + (i * 16)) - 12 + 1, Main.jobLevels[Main.staffIds[Main.listItems[Main.listOffset + i]]][Main.jobIndex[Main.staffIds[Main.listItems[Main.listOffset + i]]]] * 10, 139 - ((Main.jobLevels[Main.staffIds[Main.listItems[Main.listOffset + i]]][Main.jobIndex[Main.staffIds[Main.listItems[Main.listOffset + i]]]] / 5) * 11), 10, 11);
                            Main.setColor(g, 70, 50, 90);
                            Main.drawAlignedString(g, Main.formatDelta(Main.salaries[Main.staffIds[Main.listItems[Main.listOffset + i]]]), 186 + 27, 106 + (i * 16), 1);
                        } else {

                            // Stamina is shown as a percentage of the maximum and turns red at 20%
                            // or below.
                            int stamina = (Main.staminaValues[Main.staminaSlot[Main.staffIds[Main.listItems[Main.listOffset + i]]]] * 100) / Main.maxStamina[Main.staffIds[Main.listItems[Main.listOffset + i]]];
                            if (stamina <= 20) {
                                Main.setColor(g, 255, 30, 30);
                            } else {
                                Main.setColor(g, 70, 50, 90);
                            }
                            Main.drawAlignedString(g, stamina + "%", 186 + 27, 106 + (i * 16), 1);
                            Main.setColor(g, 70, 50, 90);
                            Main.drawAlignedString(g, "" + Main.getStat(Main.staffIds[Main.listItems[Main.listOffset + i]], 0), 68 + 27, 106 + (i * 16), 1);
                            Main.drawAlignedString(g, "" + Main.getStat(Main.staffIds[Main.listItems[Main.listOffset + i]], 1), 96 + 27, 106 + (i * 16), 1);
                            Main.drawAlignedString(g, "" + Main.getStat(Main.staffIds[Main.listItems[Main.listOffset + i]], 2), 124 + 27, 106 + (i * 16), 1);
                            Main.drawAlignedString(g, "" + Main.getStat(Main.staffIds[Main.listItems[Main.listOffset + i]], 3), 152 + 27, 106 + (i * 16), 1);
                        }

                    }

                    MapScreen.drawAndAddItem(g, 27, 106 + (i * 16) - 13, 184, 14, 8, 0x30000 | i, Main.listOffset + i < Main.listCount ? HitOptions.withFlags(16) : null);

                }
            }
            if (Main.menu == 13) {
                Main.drawWindow(g, 218, 170, 11, Main.texts[1897]);
                // The platform scale is divided by 100 before multiplying, so a scale below 100
                // cancels the genre and type terms. The direction bonus is a percentage added on
                // top.
                int cost = (Main.platformCost[Main.platformIndex] + 0 + Main.genreCost[Main.genreIndex] * (Main.platformScale[Main.platformIndex] / 100)
                        + (Main.typeCost[Main.typeIndex] + Main.typeRank[Main.typeIndex] * 5) * (Main.platformScale[Main.platformIndex] / 100))
                        * (Main.directionBonus[Main.directionIndex] + 100) / 100;
                Main.setColor(g, 255, 248, 248);
                Main.fillRect(g, 20, 86, 200, 50);
                Main.drawImage(g, game.eventImage, 19, 86, 0, 0, 201, 109);
                Main.setClip(g, 20, 87, 199, 107);
                game.drawCharacter(g, 34, 172, 10, 15, 4);
                game.drawCharacter(g, 52, 172, Main.staffHead[0], Main.staffBody[0], 4);

                int placed = 0;
                // Slot 0 is drawn on its own. The other filled slots are placed from x 191
                // leftward, 16 pixels apart.
                for (int i = 1; i < Main.staffSlots; i++) {
                    if (Main.staffIds[i] >= 0) {
                        game.drawCharacter(g, 191 - placed * 16, 172, Main.staffHead[Main.staffIds[i]], Main.staffBody[Main.staffIds[i]], 8);
                        placed++;
                    }
                }

                Main.setClip(g, 0, 0, 240, 240);

                Main.setColor(g, 30, 30, 30);
                if (Main.funds > cost) {
                    Main.setColor(g, 30, 30, 30);
                } else {
                    Main.setColor(g, 255, 30, 30);
                }
                Main.drawAlignedString(g, Main.formatDelta(cost), 208, 82, 1);
                Main.setColor(g, 60, 100, 200);
                Main.drawString(g, Main.texts[1090], 114, 82);

                Main.drawImage(g, game.eventImage, 40, 91, 0, 109, 165, 18);
                Main.drawImage(g, game.eventImage, 40, 110, 0, 109, 165, 18);
                Main.drawImage(g, game.eventImage, 40, 129, 0, 109, 165, 18);
                Main.drawImage(g, game.eventImage, 40, 148, 0, 109, 165, 18);

                MapScreen.createItemWithOffset(3, 30, 81, 185, 38, 196608);
                MapScreen.createItemWithOffset(3, 30, 100, 185, 38, 196609);
                MapScreen.createItemWithOffset(3, 30, 119, 185, 38, 196610);
                MapScreen.createItemWithOffset(3, 30, 138, 185, 38, 196611);

                Main.setColor(g, 228, 237, 252);
                Main.drawString(g, Main.texts[1091], 56, 105);
                Main.drawString(g, Main.texts[1936], 56, 124);
                Main.drawString(g, Main.texts[1937], 56, 143);
                Main.drawString(g, Main.texts[1092], 56, 162);

                Main.setColor(g, 159, 189, 255);
                if (Main.cursor < 4) {
                    Main.fillRect(g, 89 + 35, 105 + (Main.cursor * 19) - 12, 70, 14);
                } else if (Main.cursor == 4) {
                    Main.fillRect(g, 88, 197, 64, 14);
                }

                Main.setColor(g, 30, 30, 30);
                Main.setClip(g, 0, 0, 193, 240);
                Main.drawString(g, Main.consoleNames[Main.platformIndex], 126, 105);
                Main.setClip(g, 0, 0, 240, 240);
                Main.drawString(g, Main.genreNames[Main.genreIndex], 126, 124);
                Main.drawString(g, Main.typeNames[Main.typeIndex], 126, 143);
                Main.drawString(g, Main.directionNames[Main.directionIndex], 126, 162);
                if (Main.cursor <= 3) {
                    Main.drawImage(g, Main.uiImage, 192 + ((Main.frameCount / 3) % 2), 105 + (Main.cursor * 19) - 12 + 2, 66, 0, 16, 10);
                } else {
                    Main.drawImage(g, Main.uiImage, 152 + ((Main.frameCount / 3) % 2), 197 + 3, 66, 0, 16, 10);
                }
                Main.drawImage(g, Main.uiImage, 102, 112, (7 * 10) + 0, 69, 14, 14);
                Main.drawImage(g, Main.uiImage, 102, 131, (7 * 12) + 0, 69, 14, 14);

                Main.setColor(g, 30, 30, 30);
                Main.drawAlignedString(g, Main.texts[1093], 120, 210, -1);
                MapScreen.createItemWithOffset(2, 88, 197, 64, 14, 196612);
            }

            paintScreen(g);
            drawScreen(g);
            drawScreen3(g);

            // lastMenu and lastScene are only updated on the first pass, so a second pass sees the
            // same change flags and redraws the same way.
            if (!g.isSecondPass()) {
                Main.lastMenu = Main.menu;
                Main.lastScene = Main.scene;
            }

        }

        // Reached on every path except the loading return, including when the frame was skipped
        // because renderBusy was set.
        Main.renderBusy = 0;

        // frame time readout
        if ((!g.isSecondPass()) && Main.debugOptions[1] == 1) {
            game.frameEnd = System.currentTimeMillis();
            g.setColor(Graphics.rgb(255, 255, 255));
            g.fillRect(0 + 7, 38 + 1, 14 + 4, 12 + 2);
            g.setColor(Graphics.rgb(0, 0, 0));
            g.drawString("" + (game.frameEnd - game.frameStart), 22, 40, Graphics.RIGHT);
        }

    }

    /**
     * Sends input kind 3, refreshes, then sends kind 2 for the pending id, and marks the pending
     * id as empty. Calling this again does nothing until a new id is set.
     */
    public final synchronized void release() throws IOException {
        if (pendingId != Integer.MAX_VALUE) {
            onInput(3, pendingId);
            game.refresh();
            onInput(2, pendingId);
            pendingId = Integer.MAX_VALUE;
        }
    }

    public final void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public final int getPendingId() {
        return pendingId;
    }

    public final int getCurrentId() {
        return currentId;
    }

    /**
     * Sends input kind 2 for the current id, once, then marks it empty.
     */
    public final synchronized void clearCurrent() {
        if (currentId != Integer.MAX_VALUE) {
            onInput(2, currentId);
            currentId = Integer.MAX_VALUE;
        }
    }

}
