package net.valmedex.gamedev;

import java.io.IOException;
import ralrarex.android.util.StringUtil;
import ralrarex.android.ui.Fonts;
import ralrarex.android.ui.Graphics;
import game.map.MapScreen;

public final class GameRenderer {

    private int pageIndex;

    private int currentId;

    final Main game;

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
    private void paintScreen(Graphics aRenderer) throws IOException {
        if (Main.windowType == 14) {
            // the message is revealed three characters per frame until all four lines are shown
            if (!aRenderer.isPaused()) {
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
                    aRenderer,
                    204,
                    132,
                    0,
                    Main.texts[1896]);
            Main.drawPanel(aRenderer, 25, 81, 214, 158);
            // Clears the items in group 2 on every frame so that hit areas from the last frame do
            // not stay active. Window 15 builds this group again when it shows its single button.
            MapScreen.clearItems(2);
            // Both indices negative means no portrait is drawn. A group of -2 draws a fixed sprite
            // in its place. Any other negative pair draws nothing.
            if (Main.portraitGroup < 0 && Main.portraitIndex < 0) {
                if (Main.portraitGroup == -2) {
                    Main.drawImage(aRenderer, Main.spriteSheet, 182, 161, 189, 0, 27, 21);
                }
            } else {
                // The last argument switches between frames 8 and 9 every 6 frames, so the
                // portrait animates while the message shows.
                game.drawPortrait(aRenderer, 182, 150, Main.portraitGroup, Main.portraitIndex, Main.frameCount / 6 % 2 + 8);
            }
            Main.drawImage(aRenderer, Main.spriteSheet, 170, 155, 115, 0, 7, 6);

            // Splits the revealed character count across the four lines so each line is cut at the
            // right point. With lines of 10 and 8 characters and a count of 14, line 0 shows 10
            // characters, line 1 shows 4, and lines 2 and 3 show none.
            int[] aTextLineCount = new int[4];
            // Each branch fills the earlier lines completely and puts the remainder on the first
            // line that is not yet full. Unset entries stay at 0, so those lines draw as empty
            // substrings.
            if (Main.messageCharCount <= Main.messageLines[Main.messageIndex * 4 + 0].length()) {
                aTextLineCount[0] = Main.messageCharCount;
            } else if (Main.messageCharCount <= Main.messageLines[Main.messageIndex * 4 + 0].length()
                    + Main.messageLines[Main.messageIndex * 4 + 1].length()) {
                aTextLineCount[0] = Main.messageLines[Main.messageIndex * 4 + 0].length();
                aTextLineCount[1] = Main.messageCharCount
                        - Main.messageLines[Main.messageIndex * 4 + 0].length();
            } else if (Main.messageCharCount <= Main.messageLines[Main.messageIndex * 4 + 0].length()
                    + Main.messageLines[Main.messageIndex * 4 + 1].length()
                    + Main.messageLines[Main.messageIndex * 4 + 2].length()) {
                aTextLineCount[0] = Main.messageLines[Main.messageIndex * 4 + 0].length();
                aTextLineCount[1] = Main.messageLines[Main.messageIndex * 4 + 1].length();
                aTextLineCount[2] = Main.messageCharCount
                        - Main.messageLines[Main.messageIndex * 4 + 0].length()
                        - Main.messageLines[Main.messageIndex * 4 + 1].length();
            } else {
                aTextLineCount[0] = Main.messageLines[Main.messageIndex * 4 + 0].length();
                aTextLineCount[1] = Main.messageLines[Main.messageIndex * 4 + 1].length();
                aTextLineCount[2] = Main.messageLines[Main.messageIndex * 4 + 2].length();
                aTextLineCount[3] = Main.messageCharCount
                        - Main.messageLines[Main.messageIndex * 4 + 0].length()
                        - Main.messageLines[Main.messageIndex * 4 + 1].length()
                        - Main.messageLines[Main.messageIndex * 4 + 2].length();
            }
            Main.setColor(
                    aRenderer,
                    30, 70, 170);
            // Lines are spaced 16 pixels apart, starting at y=102.
            for (int i = 0; i <= 3; i++) {
                Main.drawString(
                        aRenderer,
                        Main.messageLines[Main.messageIndex * 4 + i].substring(0,
                                aTextLineCount[i]), 36, i * 16 + 102);
            }
            // The blinking marker shows only once the whole message is revealed. Its source height
            // alternates between 0 and 3 every 8 frames.
            if ((Main.messageLines[Main.messageIndex * 4 + 0]
                    + Main.messageLines[Main.messageIndex * 4 + 1]
                    + Main.messageLines[Main.messageIndex * 4 + 2]
                    + Main.messageLines[Main.messageIndex * 4 + 3]).length() <= Main.messageCharCount) {
                Main.drawImage(
                        aRenderer,
                        Main.spriteSheet,
                        197,
                        149,
                        60,
                        0,
                        6,
                        Main.frameCount / 8 % 2 * 3);
            }
            Main.setColor(
                    aRenderer,
                    60, 100, 200);
            Main.drawStringAligned(
                    aRenderer,
                    Main.messageCaption, 104, 178, -1);
        }
        if (Main.windowType == 15) {
            Main.drawWindow(
                    aRenderer,
                    200, 110, 0, Main.texts[1895]);
            Main.drawPanel(
                    aRenderer,
                    26,
                    90,
                    213,
                    148);
            Main.setColor(
                    aRenderer,
                    30, 30, 30);
            // Dialog ids 1 to 49 are two-line messages held in pairs of texts, at 1600+2*id and
            // the next index. For example, id 3 uses texts 1606 and 1607.
            if (Main.dialogId > 0 && Main.dialogId < 50) {
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[Main.dialogId * 2 + 1600],
                        120,
                        117,
                        -1);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[Main.dialogId * 2 + 1600 + 1],
                        120,
                        133,
                        -1);
            }
            // Dialog ids 50 to 99 are one-line messages at 1650+id. For example, id 50 uses text
            // 1700.
            if (Main.dialogId >= 50 && Main.dialogId < 100) {
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[Main.dialogId + 1700 - 50],
                        120,
                        125,
                        -1);
            }
            // Ids from 150 upward are fixed messages with their own text indices. They also switch
            // the buttons below from one to two.
            if (Main.dialogId == 150) {
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2006],
                        120,
                        126,
                        -1);
            }
            if (Main.dialogId == 151) {
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2007],
                        120,
                        117,
                        -1);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2008],
                        120,
                        135,
                        -1);
            }
            if (Main.dialogId == 152) {
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2009],
                        120,
                        126,
                        -1);
            }
            if (Main.dialogId == 153) {
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2010],
                        120,
                        117,
                        -1);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2011],
                        120,
                        135,
                        -1);
            }
            if (Main.dialogId == 154) {
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2012],
                        120,
                        117,
                        -1);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2013],
                        120,
                        135,
                        -1);
            }
            if (Main.dialogId == 155) {
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2014],
                        120,
                        117,
                        -1);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2015],
                        120,
                        135,
                        -1);
            }
            // Fills the event name into the template from texts[1094].
            if (Main.dialogId == 200) {
                Main.drawStringAligned(
                        aRenderer,
                        StringUtil.replaceTokens(Main.texts[1094],
                                Main.eventNames[Main.eventIndex]), 120,
                        117, -1);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2072],
                        120,
                        135,
                        -1);
            }
            // Fills the selected town's name into the template from texts[1095].
            if (Main.dialogId == 201) {
                Main.drawStringAligned(
                        aRenderer,
                        StringUtil.replaceTokens(Main.texts[1095],
                                Main.townNames[Main.selectedTown]), 120,
                        117, -1);
                Main.drawStringAligned(
                        aRenderer,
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
                        aRenderer,
                        175, 175, 255);
                Main.fillRect(
                        aRenderer,
                        101,
                        155,
                        38,
                        14);
                Main.setColor(
                        aRenderer,
                        0,
                        0,
                        0);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[1916], 120, 168, -1);
                MapScreen.createItem(
                        2,
                        0,
                        0,
                        240,
                        240);
            } else {

                Main.setColor(
                        aRenderer,
                        175, 175, 255);
                // Highlights the chosen option. The labels are centred at x=88 and x=152, 64
                // apart, and the highlight is 50 wide, so it starts 25 pixels left of the centre:
                // 63 for choice 0 and 127 for choice 1.
                Main.fillRect(
                        aRenderer,
                        Main.choiceIndex * 64 + 88 - 25,
                        155,
                        50,
                        14);
                Main.setColor(
                        aRenderer,
                        0,
                        0,
                        0);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[1917], 88, 168, -1);
                Main.drawStringAligned(
                        aRenderer,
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
            String aShopTitle = Main.texts[Main.listType + 1750];
            Main.drawWindow(
                    aRenderer,
                    218,
                    170,
                    11,
                    (Main.listType == 2 || Main.listType == 3
                            || Main.listType == 4
                            || Main.listType == 5 || Main.listType == 7) ? aShopTitle + (Main.listPage + 1)
                            + "/" + ((Main.listCount - 1) / 6 + 1) : aShopTitle);
            Main.drawPanel(
                    aRenderer,
                    18,
                    85,
                    220,
                    195);
            Main.setColor(
                    aRenderer,
                    60, 100, 200);
            if (Main.listType == 2) {
                Main.drawImage(
                        aRenderer,
                        Main.spriteSheet, 29,
                        70, 70,
                        69, 14, 14);
                Main.drawString(
                        aRenderer,
                        Main.texts[1096],
                        106, 82);
                Main.drawString(
                        aRenderer,
                        Main.texts[1097],
                        142, 82);
                Main.drawString(
                        aRenderer,
                        Main.texts[1098],
                        178, 82);
                // Two animated arrows sit at the sides. Both cycle through 3 frames, moving one
                // step every 2 frames, and they move in opposite directions.
                MapScreen.placeSprite(aRenderer, Main.spriteSheet, 30
                                - Main.frameCount / 2 % 3,
                        50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(aRenderer, Main.spriteSheet, Main.frameCount / 2
                        % 3 + 206, 50, 16, 4, 8, 1, 1);
                // When options[0] is on, the selected row's compatibility label is also drawn in
                // red at the top left corner.
                if (Main.options[0] > 0) {
                    Main.setColor(
                            aRenderer,
                            255, 255, 255);
                    Main.fillRect(
                            aRenderer,
                            8,
                            0,
                            60,
                            14);
                    Main.setColor(
                            aRenderer,
                            255, 0, 0);
                    // listPage*6+cursorRow is the index into listItems for the row under the
                    // cursor. It is bounds-checked so that a cursor on an empty row of the last
                    // page does not index past listCount.
                    if (Main.listPage * 6 + Main.cursorRow >= 0 && Main.listPage * 6 + Main.cursorRow < Main.listCount) {
                        Main.drawString(
                                aRenderer,
                                Main.texts[Main.compatibilityLabels[Main.heroTypes[Main.listItems[Main.listPage * 6 + Main.cursorRow]]][Main.equipTypes[Main.selectedEquip]] + 1360],
                                8, 14);
                    }
                }
                if (Main.listPage * 6 + Main.cursorRow >= 0 && Main.listPage * 6 + Main.cursorRow < Main.listCount) {
                    Main.setColor(
                            aRenderer,
                            60, 100, 200);
                    Main.drawString(
                            aRenderer,
                            StringUtil.replaceTokens(Main.texts[1099],
                                    Main.equipNames[Main.selectedEquip]), 24, 210);
                    Main.setColor(
                            aRenderer,
                            30, 30, 30);
                    // A compatibility value of 0 shows the fixed text from texts[1100]. Any other
                    // value shows the label text at 1360 plus the label id.
                    if (Main.compatibilityValues[Main.heroTypes[Main.listItems[Main.listPage * 6 + Main.cursorRow]]][Main.equipTypes[Main.selectedEquip]] == 0) {
                        Main.drawStringAligned(
                                aRenderer,
                                Main.texts[1100], 210, 210, 1);
                    } else {
                        Main.drawStringAligned(
                                aRenderer,
                                Main.texts[Main.compatibilityLabels[Main.heroTypes[Main.listItems[Main.listPage * 6 + Main.cursorRow]]][Main.equipTypes[Main.selectedEquip]] + 1360],
                                210, 210, 1);
                    }
                }
            } else if (Main.listType == 3) {
                Main.drawImage(
                        aRenderer,
                        Main.spriteSheet, 29,
                        70, 84,
                        69, 14, 14);
                Main.drawString(
                        aRenderer,
                        Main.texts[1096],
                        106, 82);
                Main.drawString(
                        aRenderer,
                        Main.texts[1097],
                        142, 82);
                Main.drawString(
                        aRenderer,
                        Main.texts[1098],
                        178, 82);
                MapScreen.placeSprite(aRenderer, Main.spriteSheet, 30
                                - Main.frameCount / 2 % 3,
                        50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(aRenderer, Main.spriteSheet, Main.frameCount / 2
                        % 3 + 210, 50, 16, 4, 8, 1, 1);
                if (Main.listPage * 6 + Main.cursorRow >= 0 && Main.listPage * 6 + Main.cursorRow < Main.listCount) {
                    Main.setColor(
                            aRenderer,
                            60, 100, 200);
                    Main.drawString(
                            aRenderer,
                            StringUtil.replaceTokens(Main.texts[1099],
                                    Main.heroNames[Main.selectedHero]), 24, 210);
                    Main.setColor(
                            aRenderer,
                            30, 30, 30);
                    // List 3 checks the other direction. Here the fixed hero is selectedHero, and
                    // the equipment comes from the row under the cursor.
                    if (Main.compatibilityValues[Main.heroTypes[Main.selectedHero]][Main.equipTypes[Main.listItems[Main.listPage * 6 + Main.cursorRow]]] == 0) {
                        Main.drawStringAligned(
                                aRenderer,
                                Main.texts[1100], 210, 210, 1);
                    } else {
                        Main.drawStringAligned(
                                aRenderer,
                                Main.texts[Main.compatibilityLabels[Main.heroTypes[Main.selectedHero]][Main.equipTypes[Main.listItems[Main.listPage * 6 + Main.cursorRow]]] + 1360],
                                210, 210, 1);
                    }
                }
            } else if (Main.listType == 4) {
                Main.drawString(
                        aRenderer,
                        Main.texts[1101], 164,
                        82);
            } else if (Main.listType == 5) {
                MapScreen.placeSprite(aRenderer, Main.spriteSheet, 30
                                - Main.frameCount / 2 % 3,
                        50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(aRenderer, Main.spriteSheet, Main.frameCount / 2
                        % 3 + 206, 50, 16, 4, 8, 1, 1);
                Main.drawString(
                        aRenderer,
                        Main.texts[1102], 32, 82);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[1103], 208,
                        82, 1);
                // The footer shows the member count, which is taken from the length of
                // Main.members rather than from listCount.
                Main.drawStringAligned(
                        aRenderer,
                        StringUtil.replaceTokens(Main.texts[2003],
                                String.valueOf(Main.members.length)), 120, 210, -1);
            } else if (Main.listType == 6) {
                Main.drawImage(
                        aRenderer,
                        Main.iconSheet, 27,
                        65, Main.frameCount / 8 % 2 * 17 + 196, 0, 17, 19);
                Main.drawString(
                        aRenderer,
                        Main.texts[1104], 56,
                        82);
                Main.drawString(
                        aRenderer,
                        Main.texts[1098],
                        184, 82);
                // Only the upper bound is checked here. A negative cursor index would not be
                // caught, unlike the checks for lists 2 and 3.
                if (Main.listCount > Main.listPage * 6 + Main.cursorRow) {
                    Main.drawStringAligned(
                            aRenderer,
                            Main.goodsDescriptions[Main.listItems[Main.listPage
                                    * 6
                                    + Main.cursorRow]], 120,
                            210, -1);
                }
            } else if (Main.listType == 7) {
                MapScreen.placeSprite(aRenderer, Main.spriteSheet, 30 - Main.frameCount / 2
                        % 3, 50, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(aRenderer, Main.spriteSheet, Main.frameCount / 2 % 3
                        + 206, 50, 16, 4, 8, 1, 1);
                Main.drawImage(
                        aRenderer,
                        Main.spriteSheet, 85, 68,
                        0, 84, 30, 14);
                Main.drawString(
                        aRenderer,
                        Main.texts[1105],
                        32, 82);
                Main.drawString(
                        aRenderer,
                        Main.texts[1098],
                        184, 82);
                Main.setColor(
                        aRenderer,
                        60, 100, 200);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[2002], 120,
                        210, -1);
            } else if (Main.listType == 8 || Main.listType == 9 || Main.listType == 10) {
                Main.drawString(
                        aRenderer,
                        Main.texts[1098],
                        184, 82);
                Main.setColor(
                        aRenderer,
                        60, 100, 200);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[1106], 120,
                        210, -1);
            }

            Main.setColor(
                    aRenderer,
                    159, 189, 255);
            // Row highlight. Rows start at y=93 (106-13), are 16 pixels apart and 14 pixels tall.
            // The text baselines for each row sit at 106 plus 16 per row.
            Main.fillRect(
                    aRenderer,
                    27,
                    Main.cursorRow * 16 + 106 - 13,
                    186,
                    14);
            Main.setColor(
                    aRenderer,
                    30, 30, 30);
            // Always draws 6 rows, which is one page. Each row registers a hit item with id
            // 0x30000 plus the row number. Rows beyond listCount get a null font argument and skip
            // the content below.
            for (int i = 0; i < 6; i++) {
                int i1;
                MapScreen.drawAndAddItem(
                        aRenderer,
                        27,
                        i * 16 + 106 - 13,
                        184,
                        14,
                        8,
                        0x30000 | i,
                        Main.listPage * 6 + i < Main.listCount ? Fonts.get(16)
                                : null);
                if (Main.listPage * 6 + i < Main.listCount) {
                    i1 = Main.listItems[Main.listPage * 6 + i];
                    Main.setColor(
                            aRenderer,
                            70, 50, 90);
                    if (Main.listType == 2) {
                        // Ranks below 10 show the warning text from texts[1107] in red. Otherwise
                        // a rank sprite is drawn. Its source x is rank/10*10 and its source row
                        // moves up 11 pixels for every 50 ranks. For example, rank 57 takes source
                        // x 50 and y 128.
                        if (Main.heroRanks[i1] < 10) {
                            Main.setColor(
                                    aRenderer,
                                    255, 55, 55);
                            Main.drawString(
                                    aRenderer,
                                    Main.texts[1107], 112,
                                    i * 16 + 106);
                        } else {
                            Main.drawImage(
                                    aRenderer,
                                    Main.spriteSheet, 104,
                                    i * 16 + 106 - 12 + 2, 73,
                                    84, 16, 10);
                            Main.drawImage(
                                    aRenderer,
                                    Main.spriteSheet, 122,
                                    i * 16 + 106 - 12 + 1,
                                    Main.heroRanks[i1] / 10 * 10 + 0,
                                    139 - Main.heroRanks[i1] / 10 / 5 * 11,
                                    10,
                                    11);
                        }
                        Main.setColor(
                                aRenderer,
                                30, 30, 30);
                        Main.drawString(
                                aRenderer,
                                Main.heroNames[i1], 31,
                                i * 16 + 106);
                        // Power is shown in three bands: up to 20, 21 to 35, and above 35. Each
                        // band maps to one of texts 1108, 1109 and 1110.
                        if (Main.heroPowers[i1] <= 20) {
                            Main.drawStringAligned(
                                    aRenderer,
                                    Main.texts[1108], 154,
                                    i * 16 + 106, -1);
                        } else if (Main.heroPowers[i1] <= 35) {
                            Main.drawStringAligned(
                                    aRenderer,
                                    Main.texts[1109], 154,
                                    i * 16 + 106, -1);
                        } else {
                            Main.drawStringAligned(
                                    aRenderer,
                                    Main.texts[1110], 154,
                                    i * 16 + 106, -1);
                        }
                        // The town rate is divided by 100 in integer arithmetic before the
                        // multiplication. A rate of 150 becomes 1, so a base price of 200 shows as
                        // 200, and any rate below 100 shows as 0.
                        Main.drawStringAligned(
                                aRenderer,
                                Main.formatPrice(Main.heroPrices[i1]
                                        * (Main.townPriceRates[Main.currentTown] / 100)), 210,
                                i * 16 + 106, 1);
                    } else if (Main.listType == 3) {
                        Main.drawString(
                                aRenderer,
                                Main.equipNames[i1], 31,
                                i * 16 + 106);
                        if (Main.equipRanks[i1] < 10) {
                            Main.setColor(
                                    aRenderer,
                                    255, 55, 55);
                            Main.drawString(
                                    aRenderer,
                                    Main.texts[1107], 112,
                                    i * 16 + 106);
                        } else {
                            Main.drawImage(
                                    aRenderer,
                                    Main.spriteSheet, 104,
                                    i * 16 + 106 - 12 + 2, 73,
                                    84, 16, 10);
                            Main.drawImage(
                                    aRenderer,
                                    Main.spriteSheet, 122,
                                    i * 16 + 106 - 12 + 1,
                                    Main.equipRanks[i1] / 10 * 10 + 0,
                                    139 - Main.equipRanks[i1] / 10 / 5 * 11,
                                    10,
                                    11);
                        }
                        Main.setColor(
                                aRenderer,
                                30, 30, 30);
                        if (Main.equipPowers[i1] <= 20) {
                            Main.drawStringAligned(
                                    aRenderer,
                                    Main.texts[1108], 154,
                                    i * 16 + 106, -1);
                        } else if (Main.equipPowers[i1] <= 35) {
                            Main.drawStringAligned(
                                    aRenderer,
                                    Main.texts[1109], 154,
                                    i * 16 + 106, -1);
                        } else {
                            Main.drawStringAligned(
                                    aRenderer,
                                    Main.texts[1110], 154,
                                    i * 16 + 106, -1);
                        }
                        // The equipment price adds 5 per power point before the town rate is
                        // applied. A base of 100 with power 30 gives 250, which is then scaled the
                        // same way as hero prices.
                        Main.drawStringAligned(
                                aRenderer,
                                Main.formatPrice((Main.equipPrices[i1]
                                        + Main.equipPowers[i1] * 5)
                                        * (Main.townPriceRates[Main.currentTown] / 100)), 210,
                                i * 16 + 106, 1);
                    } else if (Main.listType == 4) {
                        // Every row of list 4 shows the same overall progress percentage, using
                        // integer division. With progress 3 and a maximum of 8 it shows "37%". If
                        // progressMax is 0, an ArithmeticException is thrown.
                        Main.drawStringAligned(
                                aRenderer,
                                Main.progress * 100
                                        / Main.progressMax + "%", 210,
                                i * 16 + 106, 1);
                    } else if (Main.listType == 5) {
                        // Clips the member name to x<132 so a long name cannot run into the value
                        // column. The clip is reset to the full 240x240 area straight after.
                        Main.setClip(
                                aRenderer,
                                0, 0, 132,
                                240);
                        Main.drawString(
                                aRenderer,
                                Main.memberNames[i1], 32,
                                i * 16 + 106);
                        Main.setClip(
                                aRenderer,
                                0, 0, 240,
                                240);
                        Main.drawStringAligned(
                                aRenderer,
                                Main.formatNumber((long) Main.memberValues[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 6) {
                        Main.drawString(
                                aRenderer,
                                Main.goodsNames[i1], 32,
                                i * 16 + 106);
                        Main.drawStringAligned(
                                aRenderer,
                                Main.formatPrice((long) Main.goodsPrices[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 7) {
                        Main.drawString(
                                aRenderer,
                                Main.toolNames[i1], 32,
                                i * 16 + 106);
                        Main.drawStringAligned(
                                aRenderer,
                                Main.formatPrice((long) Main.toolPrices[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 8) {
                        Main.drawString(
                                aRenderer,
                                Main.armorNames[i1], 32,
                                i * 16 + 106);
                        Main.drawStringAligned(
                                aRenderer,
                                Main.formatPrice((long) Main.armorPrices[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 9) {
                        Main.drawString(
                                aRenderer,
                                Main.weaponNames[i1], 32,
                                i * 16 + 106);
                        Main.drawStringAligned(
                                aRenderer,
                                Main.formatPrice((long) Main.weaponPrices[i1]),
                                208, i * 16 + 106, 1);
                    } else if (Main.listType == 10) {
                        Main.drawString(
                                aRenderer,
                                Main.accessoryNames[i1], 32,
                                i * 16 + 106);
                        Main.drawStringAligned(
                                aRenderer,
                                Main.formatPrice((long) Main.accessoryPrices[i1]),
                                208, i * 16 + 106, 1);
                    }
                }
            }
        }
        if (Main.windowType == 17) {
            String aFightTitle = "";
            // The title depends on the view. View 2 names the helper, or uses a generic title when
            // helperIndex is -1. View 5 has its own title, and every other view shares
            // texts[2001].
            if (Main.fightView == 2) {
                if (Main.helperIndex == -1) {
                    aFightTitle = Main.texts[1988];
                } else {
                    aFightTitle = StringUtil.replaceTokens(Main.texts[1989], Main.memberNames[Main.helperIndex]);
                }
            } else if (Main.fightView == 5) {
                aFightTitle = Main.texts[2000];
            } else {
                aFightTitle = Main.texts[2001];
            }
            Main.drawWindow(aRenderer, 220, 170, 11, aFightTitle);
            Main.drawPanel(
                    aRenderer,
                    17,
                    85,
                    223,
                    195);
            Main.setColor(
                    aRenderer,
                    60, 100, 200);
            // prepareTownImage is called before the town image is drawn, and its full width and
            // height are used. This is the same in view 2 and in views 0 and 1.
            if (Main.fightView == 2) {
                game.prepareTownImage(
                        Main.townImages[Main.townImageIds[Main.currentTown]],
                        Main.townImageIds[Main.currentTown]);
                Main.drawImage(
                        aRenderer,
                        Main.townImages[Main.townImageIds[Main.currentTown]],
                        26,
                        92,
                        0,
                        0,
                        Main.townImages[Main.townImageIds[Main.currentTown]].getWidth(),
                        Main.townImages[Main.townImageIds[Main.currentTown]].getHeight());
                Main.setColor(
                        aRenderer,
                        159, 189, 255);
                // The button highlight tracks buttonIndex. Buttons are 72 pixels apart, starting
                // at x=52. The hit ids 131072 and 131073 are 0x20000 plus the button index.
                Main.fillRect(
                        aRenderer,
                        Main.buttonIndex * 72
                                + 60 - 2 - 6,
                        197,
                        64,
                        14);
                Main.setColor(
                        aRenderer,
                        30, 30, 30);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[1111],
                        84, 210, -1);
                Main.drawStringAligned(
                        aRenderer,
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
                        aRenderer,
                        30, 30, 30);
                Main.drawStringAligned(
                        aRenderer,
                        Main.townNames[Main.currentTown]
                                + " " + Main.memberNames[Main.currentMember], 120, 82, -1);
                // The pointer bobs 1 pixel left every 3 frames. View 2 places it at x=114 plus 72
                // per button, and views 0 and 1 at x=108.
                Main.drawImage(
                        aRenderer,
                        Main.spriteSheet, Main.buttonIndex
                                * 72 + 120 - 6
                                - Main.frameCount / 3 % 2,

                        200, 66, 0, 16, 10);
            } else if (Main.fightView < 2) {
                game.prepareTownImage(
                        Main.townImages[Main.townImageIds[Main.currentTown]],
                        Main.townImageIds[Main.currentTown]);


                Main.drawImage(
                        aRenderer,
                        Main.townImages[Main.townImageIds[Main.currentTown]],
                        26,
                        92,
                        0,
                        0,
                        Main.townImages[Main.townImageIds[Main.currentTown]].getWidth(),
                        Main.townImages[Main.townImageIds[Main.currentTown]].getHeight());
                Main.setColor(
                        aRenderer,
                        159, 189, 255);
                Main.fillRect(
                        aRenderer,
                        Main.buttonIndex * 72
                                + 60 - 2 - 6,
                        197,
                        64,
                        14);
                Main.setColor(
                        aRenderer,
                        255, 30, 30);
                Main.drawStringAligned(
                        aRenderer,
                        Main.texts[1892], 84,
                        210, -1);
                Main.setColor(
                        aRenderer,
                        30, 30, 30);
                Main.drawStringAligned(
                        aRenderer,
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
                        aRenderer,
                        30, 30, 30);
                if (Main.helperIndex == -1) {
                    Main.drawStringAligned(
                            aRenderer,
                            Main.townNames[Main.currentTown] + Main.texts[1891]
                            , 120, 82, -1);
                } else {
                    Main.drawStringAligned(
                            aRenderer,
                            Main.townNames[Main.currentTown]
                                    + StringUtil.replaceTokens(Main.texts[1112],
                                    Main.memberNames[Main.helperIndex]), 120, 82, -1);
                }
                Main.drawImage(
                        aRenderer,
                        Main.spriteSheet, Main.buttonIndex * 72
                                + 108 + 0 - Main.frameCount / 3 % 2, 200, 66, 0, 16, 10);
            }
            // View 5 compares party stats with the rival's stats. Only stat slots where the rival
            // value is above 0 are listed, and enemyCount packs those rows together 34 pixels
            // apart.
            if (Main.fightView == 5) {
                Main.setColor(
                        aRenderer,
                        60, 100, 200);
                Main.drawStringAligned(
                        aRenderer,
                        Main.rivalNames[Main.rivalNameIds[Main.rivalIndex]], 120, 82, -1);
                Main.setColor(
                        aRenderer,
                        30, 30, 30);
                Main.drawStringAligned(
                        aRenderer,
                        StringUtil.replaceTokens(Main.texts[1890], String.valueOf(Main.rivalLevels[Main.rivalIndex])),
                        120, 188, -1);
                int enemyCount = 0;
                for (int i1 = 0; i1 < 4; i1++) {
                    if (Main.rivalStats[Main.rivalIndex][i1] > 0) {
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet, 108,
                                enemyCount * 34 + 102 + 17, 109, 116, 11, 11);
                        Main.setColor(
                                aRenderer,
                                60, 100, 200);
                        Main.drawString(
                                aRenderer,
                                Main.texts[1889],
                                98,
                                enemyCount * 34 + 102 + 12 - 1);
                        // Numbers are drawn one digit sprite at a time: 10 pixels per digit in the
                        // sheet, placed 9 pixels apart right to left, up to three digits. Values
                        // of 1000 or more lose their higher digits.
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet, 98,
                                enemyCount * 34 + 102 + 17,
                                Main.partyStats[i1] % 10 * 10, 139, 10, 11);
                        if (Main.partyStats[i1] >= 10) {
                            Main.drawImage(
                                    aRenderer,
                                    Main.spriteSheet, 89,
                                    enemyCount * 34 + 102 + 17,
                                    Main.partyStats[i1] / 10 % 10 * 10, 139, 10, 11);
                        }
                        if (Main.partyStats[i1] >= 100) {
                            Main.drawImage(
                                    aRenderer,
                                    Main.spriteSheet, 80,
                                    enemyCount * 34 + 102 + 17,
                                    Main.partyStats[i1] / 100 % 10 * 10, 139, 10, 11);
                        }
                        // The rival number is right-aligned by its digit count. Its ones digit
                        // sits at 110 plus 9 per digit, so a value of 45 puts the ones digit at
                        // x=128 and the tens digit at x=119.
                        int strLen = ("" + Main.rivalStats[Main.rivalIndex][i1]).length();
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet, strLen * 9
                                        + 110, enemyCount * 34 + 102 + 17,
                                Main.rivalStats[Main.rivalIndex][i1] % 10 * 10, 139, 10, 11);
                        if (Main.rivalStats[Main.rivalIndex][i1] >= 10) {
                            Main.drawImage(
                                    aRenderer,
                                    Main.spriteSheet, strLen * 9 + 110 - 9,
                                    enemyCount * 34 + 102 + 17,
                                    Main.rivalStats[Main.rivalIndex][i1] / 10 % 10 * 10, 139,
                                    10,
                                    11);
                        }
                        if (Main.rivalStats[Main.rivalIndex][i1] >= 100) {
                            Main.drawImage(
                                    aRenderer,
                                    Main.spriteSheet, strLen * 9
                                            + 110 - 18, enemyCount * 34
                                            + 102 + 17,
                                    Main.rivalStats[Main.rivalIndex][i1] / 100
                                            % 10 * 10, 139, 10, 11);
                        }
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet, 26,
                                enemyCount * 34 + 97, i1
                                        * 18 + 132, 111, 18, 18);
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet, 48,
                                enemyCount * 34 + 97 + 5,
                                120, i1 * 11 + 50, 48, 11);
                        // The bar width is the party stat as a percentage of the rival's stat,
                        // scaled to 50 pixels. Party 30 against rival 60 gives 50% and 25 pixels.
                        // The rival value is always above 0 here because of the check above, and a
                        // party value larger than the rival's makes the bar longer than its frame.
                        int healthPercent = Main.partyStats[i1]
                                * 100 / Main.rivalStats[Main.rivalIndex][i1];
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet, 158,
                                enemyCount * 34 + 100 + 3 + 17, 134, 148, 52, 8);
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet, 159,
                                enemyCount
                                        * 34 + 100 + 3 + 17, 135, 156,
                                healthPercent * 50 / 100, 8);
                        enemyCount++;
                    }
                }
                Main.setColor(
                        aRenderer,
                        60, 100, 200);
                Main.drawStringAligned(
                        aRenderer,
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
                            aRenderer,
                            60, 100, 200);
                    Main.drawImage(
                            aRenderer,
                            Main.spriteSheet,
                            120,
                            i * 19 + 95,
                            i * 18 + 132,
                            111,
                            18,
                            18);
                    Main.drawImage(
                            aRenderer,
                            Main.spriteSheet,
                            142,
                            i * 19 + 99 + 1, 120, i * 11 + 50, 48, 11);
                    if (i == 4) {
                        Main.setColor(
                                aRenderer,
                                255, 30, 30);
                        teamTextColor = 1;
                    } else {
                        Main.setColor(
                                aRenderer,
                                30, 30, 30);
                        teamTextColor = 0;
                    }
                    Main.drawImage(
                            aRenderer,
                            Main.spriteSheet,
                            204,
                            i * 19 + 100,
                            Main.partyStats[i] % 10 * 10,
                            teamTextColor * 11 + 139,
                            10,
                            11);
                    if (Main.partyStats[i] >= 10) {
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet,
                                195,
                                i * 19 + 100,
                                Main.partyStats[i] / 10 % 10 * 10,
                                teamTextColor * 11 + 139,
                                10,
                                11);
                    }
                    if (Main.partyStats[i] >= 100) {
                        Main.drawImage(
                                aRenderer,
                                Main.spriteSheet,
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
                                aRenderer,
                                Main.spriteSheet, 142,
                                i * 19 + 99, 0, 125, 49, 12);
                    }
                }
                Main.drawImage(
                        aRenderer,
                        Main.spriteSheet, 26, 158,
                        70, 69, 14, 14);
                Main.drawImage(
                        aRenderer,
                        Main.spriteSheet, 26, 174,
                        84, 69, 14, 14);
                Main.setColor(
                        aRenderer,
                        114, 51, 15);
                Main.drawString(
                        aRenderer,
                        Main.heroNames[Main.selectedHero], 44,
                        171);
                Main.drawString(
                        aRenderer,
                        Main.equipNames[Main.selectedEquip], 44,
                        187);
            }
        }
        if (Main.windowType == 18) {
            // The menu moves down 25 pixels for each menuPosition step and shows four fixed
            // entries from texts 1560 to 1563.
            Main.drawMenu(
                    aRenderer,
                    new String[]{Main.texts[1560],
                            Main.texts[1561],
                            Main.texts[1562],
                            Main.texts[1563]},
                    Main.menuPosition * 25 + 25, Main.cursorRow, 75);
        }

    }

}
