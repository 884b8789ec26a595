package net.valmedex.gamedev;

import game.map.MapScreen;

import ralrarex.android.ui.Graphics;
import ralrarex.android.ui.ItemOptions;
import ralrarex.android.util.StringUtil;

/**
 * Renders the sub-screens picked by Main.screenMode, reading and sometimes advancing shared state
 * held in static fields of Main.
 */
public final class GameRenderer {

    final Main game;

    /**
     * Each screenMode block is a separate if rather than an else-if, so a block sees only the mode
     * value it tests and at most one of them draws in a frame. The method is synchronized on this
     * renderer.
     */
    private synchronized void drawSubScreens(Graphics g2d){

        // sprite viewer with face, body, direction and display toggles
        if (Main.screenMode == 30) {

            Main.setColor(g2d, 255, 255, 255);
            Main.fillRect(g2d, 10, 10, 220, 220);
            Main.setColor(g2d, 55, 55, 255);
            Main.fillRect(g2d, 11, 11, 218, 218);
            Main.setColor(g2d, 255, 255, 255);
            Main.fillRect(g2d, 12, 12, 216, 216);

            // debugView 0 shows one face/body pair across all frames; debugView 1 shows a grid of
            // every face and body.
            if (Main.debugView == 0) {

                Main.setColor(g2d, 175, 175, 255);
                Main.fillRect(g2d, 178, 148 + Main.debugCursor * 15, 40, 14);
                // (frameCount / 2) % 3 makes the cursor arrows bob sideways by 0 to 2 pixels, one
                // step every 2 frames.
                Main.drawImage(g2d, Main.uiImage, 172 - (Main.frameCount / 2) % 3, 150 + Main.debugCursor * 15, 20, 0, 4, 8);
                Main.drawImage(g2d, Main.uiImage, 220 + (Main.frameCount / 2) % 3, 150 + Main.debugCursor * 15, 16, 0, 4, 8);
                Main.setColor(g2d, 0, 0, 0);
                Main.drawString(g2d, "顔 " + Main.debugFace, 180, 160);
                Main.drawString(g2d, "体 " + Main.debugBody, 180, 175);
                Main.drawString(g2d, "向き " + Main.debugDirection, 180, 190);
                if (Main.debugShadow == 0) {
                    Main.drawString(g2d, "影  ｵﾌ", 180, 205);
                } else {
                    Main.drawString(g2d, "影  ON", 180, 205);
                }
                if (Main.debugNumbers == 0) {
                    Main.drawString(g2d, "数字ｵﾌ", 180, 220);
                } else {
                    Main.drawString(g2d, "数字ON", 180, 220);
                }
                if (Main.debugStaffType == 0) {
                    Main.drawString(g2d, " 社員", 180, 235);
                } else {
                    Main.drawString(g2d, " 受付", 180, 235);
                }


                // These grey cells are the 4x4 backdrop for frames 0 to 15 below: x = (k % 4) * 18
                // + 30 and y = (k / 4) * 34 + 20, so k = 5 lands at (48, 54), matching the calls
                // that follow.
                for (int k = 0; k < 16; k++) {
                    int x = (k % 4) * 18 + 30;
                    int y = (k / 4) * 34 + 20;
                    Main.setColor(g2d, 230, 230, 230);
                    Main.fillRect(g2d, x, y, 16, 32);
                }

                this.game.drawCharacter(g2d, 30, 20, Main.debugFace, Main.debugBody, 0);
                this.game.drawCharacter(g2d, 48, 20, Main.debugFace, Main.debugBody, 1);
                this.game.drawCharacter(g2d, 66, 20, Main.debugFace, Main.debugBody, 2);
                this.game.drawCharacter(g2d, 84, 20, Main.debugFace, Main.debugBody, 3);
                this.game.drawCharacter(g2d, 30, 54, Main.debugFace, Main.debugBody, 4);
                this.game.drawCharacter(g2d, 48, 54, Main.debugFace, Main.debugBody, 5);
                this.game.drawCharacter(g2d, 66, 54, Main.debugFace, Main.debugBody, 6);
                this.game.drawCharacter(g2d, 84, 54, Main.debugFace, Main.debugBody, 7);
                this.game.drawCharacter(g2d, 30, 88, Main.debugFace, Main.debugBody, 8);
                this.game.drawCharacter(g2d, 48, 88, Main.debugFace, Main.debugBody, 9);
                this.game.drawCharacter(g2d, 66, 88, Main.debugFace, Main.debugBody, 10);
                this.game.drawCharacter(g2d, 84, 88, Main.debugFace, Main.debugBody, 11);
                this.game.drawCharacter(g2d, 30, 122, Main.debugFace, Main.debugBody, 12);
                this.game.drawCharacter(g2d, 48, 122, Main.debugFace, Main.debugBody, 13);
                this.game.drawCharacter(g2d, 66, 122, Main.debugFace, Main.debugBody, 14);
                this.game.drawCharacter(g2d, 84, 122, Main.debugFace, Main.debugBody, 15);
                // With debugStaffType 0 the viewer shows frames 16 to 41; any other value shows
                // only 16 and 17.
                if (Main.debugStaffType == 0) {
                    this.game.drawCharacter(g2d, 106, 20, Main.debugFace, Main.debugBody, 16);
                    this.game.drawCharacter(g2d, 126, 20, Main.debugFace, Main.debugBody, 17);
                    this.game.drawCharacter(g2d, 146, 20, Main.debugFace, Main.debugBody, 18);
                    this.game.drawCharacter(g2d, 166, 20, Main.debugFace, Main.debugBody, 19);
                    this.game.drawCharacter(g2d, 106, 54, Main.debugFace, Main.debugBody, 20);
                    this.game.drawCharacter(g2d, 126, 54, Main.debugFace, Main.debugBody, 21);
                    this.game.drawCharacter(g2d, 146, 54, Main.debugFace, Main.debugBody, 22);
                    this.game.drawCharacter(g2d, 166, 54, Main.debugFace, Main.debugBody, 23);
                    this.game.drawCharacter(g2d, 186, 54, Main.debugFace, Main.debugBody, 24);
                    this.game.drawCharacter(g2d, 106, 82, Main.debugFace, Main.debugBody, 25);
                    this.game.drawCharacter(g2d, 126, 82, Main.debugFace, Main.debugBody, 26);
                    this.game.drawCharacter(g2d, 146, 82, Main.debugFace, Main.debugBody, 27);
                    this.game.drawCharacter(g2d, 166, 82, Main.debugFace, Main.debugBody, 28);
                    this.game.drawCharacter(g2d, 186, 82, Main.debugFace, Main.debugBody, 29);
                    this.game.drawCharacter(g2d, 106, 116, Main.debugFace, Main.debugBody, 30);
                    this.game.drawCharacter(g2d, 126, 116, Main.debugFace, Main.debugBody, 31);
                    this.game.drawCharacter(g2d, 146, 116, Main.debugFace, Main.debugBody, 32);
                    this.game.drawCharacter(g2d, 166, 116, Main.debugFace, Main.debugBody, 33);
                    // The walk preview alternates between frames 20/21 (even direction) and 25/26
                    // (odd direction), switching every 6 frames.
                    this.game.drawCharacter(g2d, 76, 170, Main.debugFace, Main.debugBody, 20 + (Main.debugDirection % 2) * 5 + (Main.frameCount / 6) % 2);
                    this.game.drawCharacter(g2d, 106, 144, Main.debugFace, Main.debugBody, 34);
                    this.game.drawCharacter(g2d, 126, 144, Main.debugFace, Main.debugBody, 35);
                    this.game.drawCharacter(g2d, 106, 166, Main.debugFace, Main.debugBody, 36);
                    this.game.drawCharacter(g2d, 126, 166, Main.debugFace, Main.debugBody, 37);
                    this.game.drawCharacter(g2d, 106, 188, Main.debugFace, Main.debugBody, 38);
                    this.game.drawCharacter(g2d, 126, 188, Main.debugFace, Main.debugBody, 39);
                    this.game.drawCharacter(g2d, 106, 210, Main.debugFace, Main.debugBody, 40);
                    this.game.drawCharacter(g2d, 126, 210, Main.debugFace, Main.debugBody, 41);
                } else {
                    this.game.drawCharacter(g2d, 106, 20, Main.debugFace, Main.debugBody, 16);
                    this.game.drawCharacter(g2d, 126, 20, Main.debugFace, Main.debugBody, 17);
                }
                // The direction selects a block of 4 frames. Of those, offsets 0 and 1 alternate
                // every 6 frames as the walk cycle.
                this.game.drawCharacter(g2d, 30, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + (Main.frameCount / 6) % 2);
                // The second preview steps through offsets 0, 2, 0, 3 and moves on one step every
                // 2 frames.
                if ((Main.frameCount / 2) % 4 == 0) {
                    this.game.drawCharacter(g2d, 54, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + 0);
                }
                if ((Main.frameCount / 2) % 4 == 1) {
                    this.game.drawCharacter(g2d, 54, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + 2);
                }
                if ((Main.frameCount / 2) % 4 == 2) {
                    this.game.drawCharacter(g2d, 54, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + 0);
                }
                if ((Main.frameCount / 2) % 4 == 3) {
                    this.game.drawCharacter(g2d, 54, 170, Main.debugFace, Main.debugBody, Main.debugDirection * 4 + 3);
                }
            } else if (Main.debugView == 1) {
                // The grid scrolls with the cursor: cell (cursorX, cursorY) is pinned at (30, 20),
                // so cursorY = 2 moves everything up 68 pixels.
                int sx = 30 - Main.cursorX * 18;
                int sy = 20 - Main.cursorY * 34;

                for (int x = 0; x < 25; x++) {
                    for (int y = 0; y < 48; y++) {

                        // In this grid the row index y is passed as the face and the column index
                        // x as the body, covering 48 faces by 25 bodies.
                        this.game.drawCharacter(g2d, sx + x * 18, sy + y * 32, y, x, Main.debugDirection * 4 + (Main.frameCount / 6) % 2);
                    }
                }
                int i;

                for (i = 0; i < 25; i++) {
                    // Each label is drawn four times in white, offset one pixel in each direction,
                    // then once in red on top, which gives red text with a white outline.
                    Main.setColor(g2d, 255, 255, 255);
                    Main.drawString(g2d, "" + i, i * 18 + sx + 4 - 1, 12 + 2);
                    Main.drawString(g2d, "" + i, i * 18 + sx + 4 + 1, 12 + 2);
                    Main.drawString(g2d, "" + i, i * 18 + sx + 4, 12 + 1);
                    Main.drawString(g2d, "" + i, i * 18 + sx + 4, 12 + 3);
                    Main.setColor(g2d, 255, 30, 30);
                    Main.drawString(g2d, "" + i, i * 18 + sx + 4, 12 + 2);
                }

                for (i = 0; i < 48; i++) {
                    Main.setColor(g2d, 255, 255, 255);
                    Main.drawString(g2d, "" + i, 3, i * 32 + sy + 12 + 8);
                    Main.drawString(g2d, "" + i, 5, i * 32 + sy + 12 + 8);
                    Main.drawString(g2d, "" + i, 4, i * 32 + sy + 12 + 8 - 1);
                    Main.drawString(g2d, "" + i, 4, i * 32 + sy + 12 + 8 + 1);
                    Main.setColor(g2d, 255, 30, 30);
                    Main.drawString(g2d, "" + i, 4, i * 32 + sy + 12 + 8);
                }
            }
        }
        if (Main.screenMode == 32) {


            Main.drawTitleWindow(g2d, 218, 170, 11, Main.texts[1931] + (Main.page + 1) + "/3");
            Main.drawPanel(g2d, 18, 85, 219, 195);

            MapScreen.placeSprite(g2d, Main.uiImage, 30 - (Main.frameCount / 2) % 3, 50, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g2d, Main.uiImage, 206 + (Main.frameCount / 2) % 3, 50, 16, 4, 8, 1, 1);

            // The order array holds 10 slots, so recordCount must not exceed 10.
            int[] iBubun = new int[(10)];

            int i3;

            for (i3 = 0; i3 < (Main.recordCount); i3++) {
                iBubun[i3] = i3;
            }

            // insertion sort, highest record first
            for (i3 = 0; i3 < (Main.recordCount); i3++) {
                for (int i = i3; i > 0 && (Main.records[iBubun[i]] > Main.records[iBubun[(i - 1)]]); i--) {
                    int i2 = iBubun[(i - 1)];
                    iBubun[(i - 1)] = iBubun[i];
                    iBubun[i] = i2;
                }
            }


            if (Main.page == 0) {

                int iMayo = 0;
                int iHini = 0;

                // These count entries at level 2 or above in each list.
                for (int i = 0; i < Main.primaryCount; i++) {
                    if ((Main.primaryLevels[i] >= 2)) {
                        iMayo++;
                    }
                }
                for (int i = 0; i < Main.secondaryCount; i++) {
                    if ((Main.secondaryLevels[i] >= 2)) {
                        iHini++;
                    }
                }

                Main.setColor(g2d, 30, 30, 30);

                Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1148], this.game.companyName), 120, 82, -1);

                Main.setColor(g2d, 60, 100, 200);
                Main.drawString(g2d, Main.texts[1932], 30, 108);
                Main.drawString(g2d, Main.texts[1933], 30, 127);
                Main.drawString(g2d, Main.texts[1934], 30, 146);
                Main.drawString(g2d, Main.texts[1935], 130, 108);
                Main.drawString(g2d, Main.texts[1936], 148, 127);
                Main.drawString(g2d, Main.texts[1937], 148, 146);

                Main.drawString(g2d, Main.texts[1938], 30, 165);
                Main.drawString(g2d, Main.texts[1939], 30, 184);

                Main.drawImage(g2d, Main.uiImage, 130, 115, 70, 69, 14, 14);
                Main.drawImage(g2d, Main.uiImage, 130, 134, 84, 69, 14, 14);

                Main.setColor(g2d, 60, 100, 200);

                Main.drawString(g2d, Main.texts[1149], 32, 210);


                Main.setColor(g2d, 30, 30, 30);


                Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1052], Main.formatNumber(Main.currentDate)), 208, 210, 1);

                Main.drawStringAligned(g2d, "" + Main.currentTotal, 208, 108, 1);

                Main.drawStringAligned(g2d, "" + Main.totalCount, 120, 108, 1);

                Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1190], String.valueOf(Main.firstTally)), 120, 127, 1);
                Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1190], String.valueOf(Main.secondTally)), 120, 146, 1);

                Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1070], String.valueOf(iMayo)), 208, 127, 1);
                Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1070], String.valueOf(iHini)), 208, 146, 1);


                // This is the sum over the ledger of [i][0][0] minus [i][1][0]. A negative total
                // is drawn in red below.
                int i7 = 0;
                for (int i = 0; i < (Main.ledger).length; i++) {
                    i7 += Main.ledger[i][0][0] - Main.ledger[i][1][0];
                }

                Main.setColor(g2d, 180, 200, 255);
                // Row highlight: the rows are 19 pixels apart and the cursor starts on the fourth
                // row, so cursorY 0 gives y = 108 + 57 - 13 = 152.
                Main.fillRect(g2d, (120 - 16), 108 + (3 + Main.cursorY) * 19 - 12 - 1, 106, 14);


                Main.setColor(g2d, 30, 30, 30);
                // With the indices sorted highest first, this shows the best record.
                Main.drawStringAligned(g2d, Main.formatRecord(Main.records[iBubun[0]]), 208, 165, 1);

                Main.setColor(g2d, 30, 30, 30);
                if (i7 < 0) {
                    Main.setColor(g2d, 255, 0, 0);
                }
                Main.drawStringAligned(g2d, Main.formatMoney(i7), 208, 184, 1);

                Main.drawImage(g2d, Main.uiImage, 210 - (Main.frameCount / 2) % 3, 108 + (3 + Main.cursorY) * 19 - 12 + 2, 66, 0, 16, 10);

                // Touch regions for the two selectable rows, at y 147 and 166, with ids 0x30000
                // and 0x30001.
                MapScreen.createItemWithOffset(3, 104, 147, 106, 24, 0x30000);
                MapScreen.createItemWithOffset(3, 104, 166, 106, 24, 0x30001);

            } else if (Main.page == 1) {

                Main.setColor(g2d, 30, 30, 30);
                // The tab between the two values lets replaceTokens fill two placeholders.
                String sCust = this.game.companyName + "\t" + Main.formatNumber(Main.currentTotal);
                Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[2060], sCust), 120, 82, -1);


                this.game.drawChart(g2d);


                Main.drawString(g2d, Main.texts[2022], 30, 210);

                int i7 = 0;
                // This is growth over the previous total as a truncated whole percent: 150 against
                // 120 gives 25. It stays 0 when previousTotal is 0, so no division by zero
                // happens.
                if ((Main.previousTotal > 0)) {
                    i7 = Main.currentTotal * 100 / Main.previousTotal - 100;
                }

                if ((i7 > 0) && (Main.previousTotal > 0)) {
                    Main.setColor(g2d, 30, 30, 255);
                    Main.drawStringAligned(g2d, "+ " + (Main.currentTotal * 100 / Main.previousTotal - 100) + "%", 204, 210, 1);
                } else if ((i7 < 0) && (Main.previousTotal > 0)) {
                    Main.setColor(g2d, 255, 30, 30);
                    Main.drawStringAligned(g2d, "- " + -(Main.currentTotal * 100 / Main.previousTotal - 100) + "%", 204, 210, 1);
                } else if ((i7 == 0)) {
                    Main.setColor(g2d, 30, 30, 30);
                    // When there is no previous total, the raw current total is shown with a plus
                    // sign instead of a percentage.
                    if (Main.previousTotal == 0) {
                        Main.drawStringAligned(g2d, "+ " + Main.currentTotal, 210, 210, 1);
                    } else {
                        Main.drawStringAligned(g2d, Main.texts[1150], 210, 210, 1);
                    }
                }

                for (int i2 = 0; i2 < 10; i2++) {

                    Main.setColor(g2d, 30, 30, 30);
                    // The 10 values are laid out in 2 columns of 5: i2 % 5 picks the row and i2 /
                    // 5 the column, and the column x is (col * 11 + 11) * 6 + 32, which is 98 or
                    // 164.
                    Main.drawStringAligned(g2d, "" + Main.chartValues[(i2 % 5)][(i2 / 5)], (i2 / 5 * 11 + 11) * 6 + 32, 106 + (i2 % 5) * 17 + 6 + 1 + 6, 1);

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
                        Main.drawImage(g2d, Main.uiImage, (i2 / 5 * 11 + 11) * 6 + 35, 106 + (i2 % 5) * 17 + 4, 134, 148, x, 8);
                        Main.drawImage(g2d, Main.uiImage, (i2 / 5 * 11 + 11) * 6 + 35, 106 + (i2 % 5) * 17 + 4, 134, 156, x, 8);
                        Main.drawImage(g2d, Main.uiImage, (i2 / 5 * 11 + 11) * 6 + 35 + x, 106 + (i2 % 5) * 17 + 4, 185, 148, 1, 8);
                    }
                }
            } else if (Main.page == 2) {
                // This registers the scrolling list region with 6 visible rows over entryCount
                // entries.
                MapScreen.drawAndAddItem(g2d, 219, 86, 0, 108, 12, 0x50000, ItemOptions.of(new int[]{6, Main.entryCount})
                );

                Main.setColor(g2d, 30, 30, 30);
                Main.drawStringAligned(g2d, Main.texts[2057], 120, 82, -1);

                // iKingakuZ is the total and iKingakuT the largest value. Both divide below, so a
                // list whose entries are all 0 divides by zero.
                int iKingakuT = 0;
                int iKingakuZ = 0;
                for (int i2 = 0; i2 < Main.entryCount; i2++) {
                    iKingakuZ += Main.entryValues[Main.entryOrder[i2]];
                    if (iKingakuT < Main.entryValues[Main.entryOrder[i2]]) {
                        iKingakuT = Main.entryValues[Main.entryOrder[i2]];
                    }
                }

                Main.setColor(g2d, 180, 200, 255);
                Main.fillRect(g2d, 25, Main.cursorY * 16 + 106 - 13, 187, 14);

                Main.setColor(g2d, 30, 30, 30);
                for (int i2 = 0; i2 < 6; i2++) {
                    if (Main.scrollOffset + i2 < Main.entryCount) {
                        int i3b = Main.entryOrder[(Main.scrollOffset + i2)];

                        Main.setColor(g2d, 70, 50, 90);
                        // The clip stops long names at x 96 so they do not run under the amount
                        // column; it is reset to the full 240x240 screen straight after.
                        Main.setClip(g2d, 1, 0, 95, 240);
                        Main.drawString(g2d, Main.entryNames[i3b], 26, i2 * 16 + 106);
                        Main.setClip(g2d, 0, 0, 240, 240);

                        Main.drawStringAligned(g2d, Main.formatAmount(Main.entryValues[i3b] / 10000), 143, i2 * 16 + 106, 1);
                        Main.setColor(g2d, 30, 30, 30);
                        // Multiplying by 100L does the math in long, so large values do not
                        // overflow int before the division.
                        Main.drawStringAligned(g2d, Main.entryValues[i3b] * 100L / iKingakuZ + "%", 210, i2 * 16 + 106, 1);

                        // Bars scale so the largest entry is 38 pixels wide, with at least 3
                        // pixels for every shown row.
                        int x = (int) (38 * Main.entryValues[i3b]) / iKingakuT;
                        if ((x < 6 / 2)) {
                            x = 6 / 2;
                        }
                        Main.drawImage(g2d, Main.uiImage, 143, i2 * 16 + 106 - 10, 134, 148, x, 8);
                        Main.drawImage(g2d, Main.uiImage, 143, i2 * 16 + 106 - 10, 134, 156, x, 8);
                        Main.drawImage(g2d, Main.uiImage, 143 + x, i2 * 16 + 106 - 10, 185, 148, 1, 8);
                    }

                    // The touch region is added for all 6 rows, but it gets options only where an
                    // entry exists.
                    MapScreen.drawAndAddItem(g2d, 25, i2 * 16 + 106 - 13, 187, 14, 9, 0x30000 | i2,
                            Main.scrollOffset + i2 < Main.entryCount ? ItemOptions.of(16) : null);
                }

                if (Main.scrollOffset + Main.cursorY < Main.entryCount) {
                    Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1129], String.valueOf(Main.entryDetails[Main.scrollOffset + Main.cursorY])), 210, 210, 1);
                }

                Main.setColor(g2d, 60, 100, 200);
                Main.drawString(g2d, Main.texts[1128], 132, 210);
            }
        }
        if (Main.screenMode == 33) {


            // Slot positions per layoutIndex. Index 0 is unused because the loop starts at slot 1,
            // and layouts have 2, 3 or 4 pairs of slots.
            int[][] iXBubun = {new int[]{0, 111, 40, 133, 62, 0, 0, 0, 0},
                    new int[]{0, 97, 26, 119, 48, 169, 98, 0, 0},
                    new int[]{0, 71, 0, 93, 22, 147, 76, 169, 98}};

            int[][] iYBubun = {new int[]{0, 66, 79, 103, 116, 0, 0, 0, 0},
                    new int[]{0, 40, 53, 77, 90, 128, 141, 0, 0},
                    new int[]{0, 26, 39, 63, 76, 114, 127, 151, 164}};

            int iX = 0;
            int iY = 0;

            int i8 = Main.slotCount;

            // Slot 0 is skipped, so slotCount counts that unused entry.
            for (int i = 1; i < i8; i++) {
                iX = (iXBubun[(Main.layoutIndex)][i]);

                iY = (iYBubun[(Main.layoutIndex)][i]);
                // The selected slot is raised 2 pixels and given a thicker border while animStep
                // is 1.
                if ((Main.animStep == 1) && (Main.selectedSlot == i - 1)) {
                    iY -= 2;

                    Main.setColor(g2d, 255, 255, 255);
                    Main.drawRect(g2d, iX, iY, 69, 35);

                    Main.setColor(g2d, 64, 64, 255);
                    Main.drawRect(g2d, iX + 1, iY + 1, 69 - 2, 35 - 2);
                    Main.drawRect(g2d, iX + 1, iY + 1, 69 - 2, 35 - 3);
                    Main.drawRect(g2d, iX + 1, iY + 1, 69 - 2, 35 - 4);

                    // Id layout: bit 8 is the slot parity (left or right column) and the low bits
                    // hold the pair index. slotCount must be at least 3, or the modulo divides by
                    // zero.
                    MapScreen.createItemWithOffset(3, iX, iY, 70, 36, 0x40000 | i % 2 << 8 | (i - 1) / 2 % ((Main.slotCount - 1) / 2));
                } else {
                    Main.setColor(g2d, 255, 255, 255);
                    Main.drawRect(g2d, iX, iY, 69, 35 - 2);

                    Main.setColor(g2d, 64, 64, 255);
                    Main.drawRect(g2d, iX + 1, iY + 1, 69 - 2, 35 - 4);

                    MapScreen.createItemWithOffset(3, iX, iY, 69, 35 - 2, 0x40000 | i % 2 << 8 | (i - 1) / 2 % ((Main.slotCount - 1) / 2));
                }

                // The cursor index is 1 - cursorX + cursorY * 2, so cursorX 1 is the first slot of
                // a row.
                if (1 - Main.cursorX + Main.cursorY * 2 == i - 1) {
                    Main.setColor(g2d, 56, 255, 56);
                    Main.drawRect(g2d, iX + 1, iY + 1, 69 - 2, 35 - 4);
                }
                if (Main.drawMode == 0) {

                    // Blend mode 1 draws a translucent fill, and mode 0 restores normal drawing
                    // afterwards.
                    g2d.setColor(Graphics.rgb(241, 238, 230));
                    g2d.setBlendMode(1, 220, 35);
                    g2d.fillRect(iX + 1 + 1, iY + 1 + 1, 69 - 2 - 1, 35 - 4 - 1);
                    g2d.setBlendMode(0, 255, 0);

                } else {

                    Main.setColor(g2d, 255, 255, 255);
                    Main.fillRect(g2d, iX + 1 + 1, iY + 1 + 1, 69 - 2 - 1, 35 - 4 - 1);
                }

                {
                    // A negative slotMembers value marks an empty slot.
                    if (Main.slotMembers[i] >= 0) {

                        Main.setClip(g2d, iX + 1 + 11, iY + 1, 16, 16);
                        this.game.drawCharacter(g2d, iX + 1 + 11, iY + 1, Main.memberFaces[(Main.slotMembers[i])], Main.memberBodies[(Main.slotMembers[i])], 8);
                        Main.setClip(g2d, 0, 0, 240, 240);

                        Main.setColor(g2d, 60, 100, 255);
                        Main.drawString(g2d, Main.memberNames[(Main.slotMembers[i])], iX + 16 + 21 - 5, iY + 1 + 14);

                        Main.setColor(g2d, 30, 30, 30);

                        String s2 = (Main.jobNames[Main.memberJobs[(Main.slotMembers[i])]]);
                        Main.drawStringAligned(g2d, s2, iX + 2 + 33, iY + 1 + 29, -1);
                    } else {

                        Main.setColor(g2d, 64, 64, 64);
                        String s2 = (Main.texts[1571]);
                        Main.drawStringAligned(g2d, s2, iX + 2 + 33, iY + 1 + 21, -1);
                    }
                }

            }

            // This is the same cursor-to-slot mapping, shifted by 1 to match the table index that
            // skips entry 0.
            int index = 1 - Main.cursorX + Main.cursorY * 2 + 1;

            Main.drawImage(g2d, Main.uiImage, iXBubun[Main.layoutIndex][index] + 64 + (Main.frameCount / 3) % 2, iYBubun[Main.layoutIndex][index] + 18, 66, 0, 16, 10);


            Main.drawImage(g2d, Main.panelImage, 0, 199, 0, 22, 240, 41);
            Main.drawImage(g2d, Main.uiImage, 180, 208, 189, 0, 27, 21);


            // Timers and flags change only when this is a real frame rather than a redraw-only
            // pass, so repainting cannot speed up animations. The same guard is used throughout.
            if (Main.messageTimer > 0) {
                if (!g2d.isRedrawOnly()) {
                    Main.messageTimer -= 1;
                }

                Main.setColor(g2d, 60, 100, 255);
                Main.drawStringAligned(g2d, Main.texts[1185], 108, 226, -1);
            } else {
                Main.setColor(g2d, 60, 100, 200);

                if (Main.animStep == 0) {
                    Main.drawStringAligned(g2d, Main.texts[1186], 108, 226, -1);
                } else {
                    Main.drawStringAligned(g2d, Main.texts[1187], 108, 226, -1);


                    if (((Main.frameCount) % 2 == 0)) {
                        Main.drawImage(g2d, Main.uiImage, iXBubun[(Main.layoutIndex)][(Main.selectedSlot + 1)] + 64, iYBubun[(Main.layoutIndex)][(Main.selectedSlot + 1)] + 18 - 12, 66, 0, 16, 10);
                    }


                }
            }
        }
        if (Main.screenMode == 35) {
            if (Main.currentStage < 40) {
                // (textLineCount - 1) / 6 + 1 is the page count at 6 lines per page: 13 lines give
                // 3 pages.
                Main.drawTitleWindow(g2d, 192, 186, 11, Main.texts[2056] + (Main.textPage + 1) + "/" + ((Main.textLineCount - 1) / 6 + 1));
                Main.drawImage(g2d, Main.windowImage, 31, 61, 0, 193, 178, 25);
                Main.drawImage(g2d, Main.windowImage, 178, 60, 139, 137, 29, 23);
            } else {
                Main.drawTitleWindow(g2d, 192, 186, 11, Main.texts[2055] + (Main.textPage + 1) + "/" + ((Main.textLineCount - 1) / 6 + 1));
                Main.drawImage(g2d, Main.windowImage, 31, 61, 0, 193, 178, 25);
                Main.drawImage(g2d, Main.windowImage, 178, 60, 168, 137, 29, 23);
            }

            MapScreen.placeSprite(g2d, Main.uiImage, 34 - (Main.frameCount / 2) % 3, 44, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g2d, Main.uiImage, 202 + (Main.frameCount / 2) % 3, 44, 16, 4, 8, 1, 1);

            Main.setColor(g2d, 60, 100, 200);
            Main.drawStringAligned(g2d, Main.textTitle, 108, 80, -1);


            Main.drawPanel(g2d, 31, 90, 209, 216);
            Main.setColor(g2d, 0, 0, 60);

            // Line indexes past textLineCount are skipped on the last page.
            for (int i = 0; i < 6; i++) {
                if (Main.textLineCount > Main.textPage * 6 + i) {
                    Main.drawString(g2d, Main.textLines[(Main.textPage * 6 + i)], 42, i * 18 + 114);
                }
            }

            MapScreen.createItemWithOffset(4, 0, 90, 240, 126, 0x42);
        }
        if (Main.screenMode == 37) {
            Main.drawTitleWindow(g2d, 218, 170, 11, Main.texts[1139]);
            Main.drawPanel(g2d, 18, 70, 220, 209);
            int i;
            Main.setColor(g2d, 30, 30, 30);
            Main.drawImage(g2d, this.game.extraImage, 20, 72, 0, 0, 198, 82);
            Main.setClip(g2d, 20, 72, 198, 82);

            // crowdFaces, crowdBodies and crowdFrames are read through int[] casts; each needs at
            // least crowdCount entries.
            for (i = 0; i < Main.crowdCount; i++) {
                if (!g2d.isRedrawOnly()) {

                    ((int[]) Main.crowdFrames)[i] += 1;
                }
                this.game.drawCharacter(g2d, i * 18 + 10, 120, ((int[]) Main.crowdFaces)[i], ((int[]) Main.crowdBodies)[i], ((int[]) Main.crowdFrames)[i] / 3 % 2 + 8);
            }
            Main.drawImage(g2d, this.game.extraImage, Main.crowdCount * 18 + 16 - 28, 105, 198, 0, 35, 47);
            Main.setClip(g2d, 0, 0, 240, 240);


            Main.drawImage(g2d, this.game.extraImage, 58, 141, 0, 82, 160, 13);

            if (!g2d.isRedrawOnly()) {
                Main.revealTimer += 1;
            }
            // The message reveals 3 pixels per frame. At 49 pixels it stops and input is enabled.
            i = Main.revealTimer * 3;
            if (i >= 49) {
                i = 49;
                if (!g2d.isRedrawOnly()) {
                    Main.inputReady = 1;
                }
            }
            Main.setColor(g2d, 231, 248, 255);
            Main.drawStringAligned(g2d, Main.textLines[0], 120, 90, -1);

            Main.setClip(g2d, 28, 154, 182, i);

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
                Main.setColor(g2d, 220, 240, 255);
                Main.drawStringAligned(g2d, Main.textLines[(Main.textPage * 3 + i2)], 120, iY + 16 * i2 + 1, -1);
                Main.setColor(g2d, 30, 70, 170);
                Main.drawStringAligned(g2d, Main.textLines[(Main.textPage * 3 + i2)], 120, iY + 16 * i2, -1);
            }
            Main.setClip(g2d, 0, 0, 240, 240);

            if ((Main.inputReady == 1) && (((Main.frameCount) / 3) % 2 == 0)) {
                Main.drawImage(g2d, Main.uiImage, 202, 197, 60, 0, 6, 3);
            }

            MapScreen.createFullScreenItem(4);

        }

        if (Main.screenMode == 40) {

            Main.drawTitleWindow(g2d, 208, 138, 11, Main.texts[1944] + (Main.cursorX + 1) + "/" + Main.itemCount);
            Main.setColor(g2d, 30, 30, 30);
            Main.drawStringAligned(g2d, Main.itemNames[Main.itemIds[(Main.cursorX)]], 120, 98, -1);

            Main.drawPanel(g2d, 23, 101, 215, 179);

            MapScreen.placeSprite(g2d, Main.uiImage, 30 - (Main.frameCount / 2) % 3 + 5, 66, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g2d, Main.uiImage, 206 + (Main.frameCount / 2) % 3 - 5, 66, 16, 4, 8, 1, 1);

            Main.setColor(g2d, 241, 248, 240);
            // The item icon sheet has 5 icons of 46x40 per row, starting at y 96; id 7 is taken
            // from (92, 136).
            Main.drawImage(g2d, Main.windowImage, 35, 112, Main.itemIds[(Main.cursorX)] % 5 * 46 + 0, Main.itemIds[(Main.cursorX)] / 5 * 40 + 96, 46, 40);

            if (Main.subMode == 0) {
                Main.setColor(g2d, 255, 63, 171);

                if (Main.getRequiredPoints(Main.itemIds[(Main.cursorX)]) > 0) {

                    Main.drawImage(g2d, Main.uiImage, 30 - (Main.frameCount / 2) % 3 + 5, 66, 20, 0, 4, 8);


                    Main.drawImage(g2d, Main.uiImage, 96, 155, 132, 129, 18, 18);

                    Main.setColor(g2d, 30, 30, 30);
                    Main.drawString(g2d, Main.texts[1572], 119, 170);

                    // The required points turn red when the player has fewer points than that.
                    if (Main.points < Main.getRequiredPoints(Main.itemIds[(Main.cursorX)])) {
                        Main.setColor(g2d, 255, 30, 30);
                    } else {
                        Main.setColor(g2d, 30, 30, 30);
                    }

                    Main.drawStringAligned(g2d, "" + Main.getRequiredPoints(Main.itemIds[(Main.cursorX)]), 204, 170, 1);
                } else {
                    Main.drawString(g2d, Main.texts[2054], 96, 170);
                }
            } else if (Main.subMode == 1) {
                Main.setColor(g2d, 30, 30, 30);
                Main.drawString(g2d, Main.texts[1573], 96, 170);

                Main.drawString(g2d, Main.formatAmount((long) Main.getPrice(Main.itemIds[(Main.cursorX)])), 132, 170);
            }


            Main.setColor(g2d, 30, 30, 30);
            // Quantity 0 uses text 1. Limit type 1 shows the count, and other limit types use a
            // fixed text.
            if (Main.itemQuantities[Main.itemIds[(Main.cursorX)]] == 0) {
                Main.drawStringAligned(g2d, Main.texts[1], 83, 170, 1);
            } else if (Main.itemLimitTypes[Main.itemIds[(Main.cursorX)]] == 1) {
                Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1070], String.valueOf(Main.itemQuantities[Main.itemIds[(Main.cursorX)]])), 83, 170, 1);
            } else {
                Main.drawStringAligned(g2d, Main.texts[1574], 83, 170, 1);
            }

            Main.setColor(g2d, 60, 100, 200);
            Main.drawString(g2d, Main.texts[1575], 35, 170);

            Main.setColor(g2d, 60, 100, 200);

            // wrapText fills textLines, which are read straight after.
            this.game.wrapText(Main.itemDescriptions[Main.itemIds[(Main.cursorX)]], 15, 2);

            Main.drawString(g2d, Main.textLines[0], 96, 131);
            Main.drawString(g2d, Main.textLines[1], 96, 146);

            Main.setColor(g2d, 159, 189, 255);
            Main.fillRect(g2d, 94, 181, 52, 14);
            Main.drawImage(g2d, Main.uiImage, 144 + (Main.frameCount / 3) % 2, 184, 66, 0, 16, 10);

            Main.setColor(g2d, 30, 30, 30);
            if (Main.subMode == 0) {
                Main.drawStringAligned(g2d, Main.texts[1115], 120, 194, -1);
            } else if (Main.subMode == 1) {
                Main.drawStringAligned(g2d, Main.texts[1576], 120, 194, -1);
            }
            MapScreen.createItem(2, 94, 181, 52, 14);

        }
        if (Main.screenMode == 41) {


            Main.drawTitleWindow(g2d, 218, 170, 11, Main.texts[2053]);
            Main.drawPanel(g2d, 18, 85, 220, 179);

            Main.setColor(g2d, 60, 100, 200);
            Main.drawString(g2d, Main.texts[1577], 31, 82);
            Main.drawStringAligned(g2d, Main.texts[1098], 198, 82, 1);


            Main.setColor(g2d, 159, 189, 255);
            Main.fillRect(g2d, 27, Main.cursorY * 16 + 106 - 13, 184, 14);


            for (int i7 = 0; i7 < 5; i7++) {

                MapScreen.drawAndAddItem(g2d, 27, i7 * 16 + 106 - 13, 184, 14, 8, 0x30000 | i7,
                        Main.page * 5 + i7 < Main.itemCount ? ItemOptions.of(16) : null);

                if (Main.page * 5 + i7 < Main.itemCount) {
                    int i8 = Main.itemIds[(Main.page * 5 + i7)];

                    Main.setColor(g2d, 30, 30, 30);
                    Main.drawString(g2d, Main.bonusNames[i8], 31, i7 * 16 + 106);
                    Main.drawStringAligned(g2d, "+" + Main.bonusRates[i8] + "％", 210, i7 * 16 + 106, 1);
                }
            }

            Main.drawImage(g2d, Main.uiImage, 190, 188, 189, 0, 27, 21);

            // The description shown is the one for the row under the cursor on the current page.
            this.game.wrapText(Main.bonusDescriptions[Main.itemIds[(Main.page * 5 + Main.cursorY)]], 15, 2);

            Main.setColor(g2d, 60, 100, 200);
            Main.drawStringAligned(g2d, Main.textLines[0], 102, 194, -1);
            Main.drawStringAligned(g2d, Main.textLines[1], 102, 210, -1);

        }
        if (Main.screenMode == 42) {


            Main.drawTitleWindow(g2d, 218, 170, 11, Main.texts[1943] + (Main.cursorX + 1) + "/" + Main.itemCount);
            Main.drawPanel(g2d, 18, 88, 220, 152);


            MapScreen.placeSprite(g2d, Main.uiImage, 30 - (Main.frameCount / 2) % 3, 50, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g2d, Main.uiImage, 206 + (Main.frameCount / 2) % 3, 50, 16, 4, 8, 1, 1);

            Main.setColor(g2d, 30, 30, 30);
            Main.drawStringAligned(g2d, Main.partnerNames[Main.partnerIndices[(Main.itemIds[(Main.cursorX)])]], 120, 83, -1);

            this.game.wrapText(Main.partnerDescriptions[Main.partnerIndices[(Main.itemIds[(Main.cursorX)])]], 15, 3);

            Main.setColor(g2d, 30, 70, 170);

            for (int i = 0; i < 3; i++) {
                // This reads textLines from textPage * 4, while wrapText was asked for 3 lines.
                Main.drawString(g2d, Main.textLines[(Main.textPage * 4 + i)], 29, 110 + i * 16);
            }

            Main.setClip(g2d, 0, 66, 240, 22);
            this.game.drawCharacter(g2d, 190, 66, Main.partnerFaces[Main.partnerIndices[(Main.itemIds[(Main.cursorX)])]], Main.partnerBodies[Main.partnerIndices[(Main.itemIds[(Main.cursorX)])]], 8);

            Main.setClip(g2d, 0, 0, 240, 240);


            Main.setColor(g2d, 60, 100, 200);
            Main.drawString(g2d, Main.texts[1077], 29, 172);
            Main.drawString(g2d, Main.texts[1147], 29, 189);

            Main.setColor(g2d, 30, 30, 30);

            Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1055], String.valueOf(Main.partnerValues[Main.itemIds[(Main.cursorX)]])), 101, 172, 1);
            Main.drawStringAligned(g2d, Main.formatMoney(Main.partnerCosts[Main.itemIds[(Main.cursorX)]]), 101, 189, 1);

            int iX = 0;

            // iX counts only positive stats, so the shown rows pack together with no gaps.
            for (int i = 0; i < 4; i++) {
                if (Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] > 0) {

                    Main.drawImage(g2d, Main.uiImage, 110, iX * 17 + 179 - 16 - 6, i * 18 + 132, 111, 18, 18);


                    Main.drawImage(g2d, Main.uiImage, 132, iX * 17 + 182 - 16 - 6 + 1, 120, i * 11 + 50, 48, 11);


                    // Digits are taken from a strip with 10 pixels per digit at y 139. The ones
                    // digit is always drawn; tens and hundreds only when they are needed.
                    Main.drawImage(g2d, Main.uiImage, 200, iX * 17 + 183 - 16 - 6, Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] % 10 * 10, 139, 10, 11);
                    if (Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] >= 10) {
                        Main.drawImage(g2d, Main.uiImage, 191, iX * 17 + 183 - 16 - 6, Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] / 10 % 10 * 10, 139, 10, 11);
                    }
                    if (Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] >= 100) {
                        Main.drawImage(g2d, Main.uiImage, 182, iX * 17 + 183 - 16 - 6, Main.partnerStats[(Main.itemIds[(Main.cursorX)])][i] / 100 % 10 * 10, 139, 10, 11);
                    }

                    iX++;
                }
            }

            Main.setColor(g2d, 159, 189, 255);
            Main.fillRect(g2d, 88, 196, 64, 14);
            Main.setColor(g2d, 30, 30, 30);

            Main.drawStringAligned(g2d, Main.texts[1578], 120, 209, -1);

            MapScreen.createItem(2, 88, 196, 64, 14);

        }

        if (Main.screenMode == 43) {
            Main.drawTitleWindow(g2d, 220, 151, 1, StringUtil.replaceTokens(Main.texts[1069], Main.memberTitles[Main.currentMember]));

            // i5 is the balloon index; -1 means no balloon. Later branches may set it.
            int i5 = -1;

            Main.drawPanel(g2d, 17, 75 + 10, 222, 172);
            Main.setColor(g2d, 60, 100, 200);

            if ((Main.subMode <= 2)
                    || (Main.subMode == 4)) {
                if (Main.trainingType == 0) {
                    if ((Main.statIndex >= 0) && (Main.statIndex <= 3)) {
                        Main.drawImage(g2d, Main.uiImage, 120 - Main.font.stringWidth(Main.statNames[Main.statIndex] + Main.texts[1942]) / 2 - 16 - 6 + 6, 57 + 10, Main.statIndex * 18 + 132, 111, 18, 18);
                        Main.drawStringAligned(g2d, Main.statNames[Main.statIndex] + Main.texts[1942], 120 + 6, 72 + 10, -1);
                    }

                } else {
                    String s2 = StringUtil.replaceTokens(Main.texts[1580], Main.itemNames[(Main.selectedItem)]);
                    if ((Main.statIndex >= 0) && (Main.statIndex <= 3)) {
                        Main.drawImage(g2d, Main.uiImage, 120 - Main.font.stringWidth(s2) / 2 - 16 - 6 + 6, 57 + 10, Main.statIndex * 18 + 132, 111, 18, 18);
                    }

                    Main.drawStringAligned(g2d, s2, 120 + 6, 72 + 10, -1);
                }
            } else if (Main.subMode == 3) {
                Main.drawStringAligned(g2d, Main.texts[Main.page + 2050], 120, 82, -1);
                MapScreen.createFullScreenItem(4);
            }

            int[] p2 = new int[9];

            p2[0] = 2;
            p2[1] = 1;
            p2[2] = 1;
            p2[3] = 0;
            p2[4] = 0;
            p2[5] = 1;
            p2[6] = 1;
            p2[7] = 0;
            p2[8] = 0;
            if ((Main.layoutIndex == 0) || (Main.layoutIndex == 1)) {
                p2[0] = 1;
            }

            int i6 = 0;

            if (Main.layoutIndex == 0) {
                i6 = 7;
            } else if (Main.layoutIndex == 1) {
                i6 = 9;
            } else if (Main.layoutIndex == 2) {
                i6 = 9;
            }
            if (Main.animStep > 0) {
                Main.drawImage(g2d, Main.animImages[2], 42, 118 - i6, Main.backgroundFrames[(Main.backgroundIndex)][1], Main.backgroundFrames[(Main.backgroundIndex)][0], Main.backgroundFrames[(Main.backgroundIndex)][3], Main.backgroundFrames[(Main.backgroundIndex)][2]);
            }

            if (Main.effectTimer > 0) {
                if (Main.effectTimer / 3 == 0) {
                    Main.drawImage(g2d, this.game.extraImage, 40, 96, 0, 0, 50, 50);
                }
                if (Main.effectTimer / 3 == 1) {
                    Main.drawImage(g2d, this.game.extraImage, 40, 96, 50, 0, 50, 50);
                }
                if (Main.effectTimer / 3 == 2) {
                    Main.drawImage(g2d, this.game.extraImage, 40, 96, 100, 0, 50, 50);
                }
                if (!g2d.isRedrawOnly()) {
                    Main.effectTimer += 1;
                }
            }
            if (Main.subMode <= 2) {
                if ((Main.animStep > 0) && (Main.animStep <= 26)) {
                    i5 = 22;
                }
                if ((Main.animStep > 0) && (Main.animStep <= 0 + 52)) {
                    if ((Main.animStep == 2) && (!g2d.isRedrawOnly())) {
                        this.game.playSound(1, 7);
                    }
                    Main.drawImage(g2d, Main.uiImage, 60, 91, Main.animStep / 2 % 4 * 33 + 108, 175, 33, 65);
                }
            }
            if (Main.animStep > 0) {
                // The member bobs on frames 25 and 26 while the training or result animation is
                // active, and otherwise rests on 25.
                int x=  Main.subMode <= 2 && Main.animStep <= 52 || Main.subMode == 3 && Main.effectActive > 0 ? Main.animStep / 2 % 2 : 0;
                Main.drawImage(g2d, Main.animImages[1], Main.effectFrames[(Main.effectIndex)][12] + 42, Main.effectFrames[(Main.effectIndex)][13] + 118, 0 , Main.effectFrames[Main.effectIndex][0], Main.effectFrames[Main.effectIndex][1], Main.effectFrames[Main.effectIndex][2]);
                this.game.drawCharacter(g2d, 66, 120, Main.memberFaces[Main.currentMember], Main.memberBodies[Main.currentMember], x+25);
                Main.drawImage(g2d, Main.animImages[1], Main.effectFrames[Main.effectIndex][12] + 42 + Main.effectFrames[Main.effectIndex][6], Main.effectFrames[Main.effectIndex][13] + 118 + Main.effectFrames[Main.effectIndex][7], Main.effectFrames[Main.effectIndex][1] + Main.effectFrames[Main.effectIndex][3] * 2, Main.effectFrames[Main.effectIndex][0], Main.effectFrames[Main.effectIndex][4], Main.effectFrames[Main.effectIndex][5]);

            }

            if ((Main.subMode <= 1) && (Main.animStep == 0)) {
                Main.setColor(g2d, 255, 245, 255);

                Main.fillRect(g2d, 26, 98, 92, 15);
                Main.setColor(g2d, 60, 100, 200);
                Main.drawString(g2d, Main.texts[1581], 28, 112);
                Main.setColor(g2d, 30, 30, 30);
                Main.drawStringAligned(g2d, Main.formatMoney(Main.trainingCost), 116, 112, 1);
                Main.setColor(g2d, 255, 245, 255);

                Main.fillRect(g2d, 26, 156, 92, 6);
                Main.setColor(g2d, 255, 245, 255);
                Main.fillRect(g2d, 26, 114, 92, 41);

                this.game.drawCharacter(g2d, 74, 122, Main.memberFaces[Main.currentMember], Main.memberBodies[Main.currentMember], (Main.frameCount / 6) % 2 + 8, 0);

                Main.drawImage(g2d, Main.jobImage, 54, 122, Main.memberJobs[(Main.currentMember )] % 4 * 42, Main.memberJobs[(Main.currentMember)] / 4 * 30, 42, 30);
            }

            if (Main.subMode == 3) {
                Main.setClip(g2d, 0, 87, 240, 83);

                // iFrames is a rise-and-fall offset curve 0, 1, 2, 3, 3, 2, 1, 0 for a stat icon
                // bounce.
                int[] iFrames = new int[8];
                for (int i3 = 0; i3 < (Main.iconOffsets).length; i3++) {
                    if ((Main.iconStates[i3] == 1)) {
                        Main.drawImage(g2d, Main.uiImage, 56, Main.iconOffsets[i3] + 116, Main.iconStats[i3] * 18 + 132, 111, 18, 18);
                    } else if ((Main.iconStates[i3] == 2)) {
                        Main.drawImage(g2d, Main.uiImage, 110 + Main.iconStats[i3] * 13 * 2, Main.iconOffsets[i3] + 116, Main.iconStats[i3] * 18 + 132, 111, 18, 18);
                    }
                }
                iFrames = new int[8];
                iFrames[0] = 0;
                iFrames[1] = 1;
                iFrames[2] = 2;
                iFrames[3] = 3;
                iFrames[4] = 3;
                iFrames[5] = 2;
                iFrames[6] = 1;
                iFrames[7] = 0;

                for (int i2 = 0; i2 < 4; i2++) {
                    int iFrameCount2 = 0;
                    // statAnimFrames counts from 1 while a stat is animating. The stat value goes
                    // up by one when the counter reaches 4, and the counter goes back to 0 after
                    // it passes 8.
                    if ((Main.statAnimFrames[i2] > 0)) {
                        iFrameCount2 = iFrames[(Main.statAnimFrames[i2] - 1)];

                        if (!g2d.isRedrawOnly()) {
                            Main.statAnimFrames[i2] += 1;

                            if (Main.statAnimFrames[i2] == 4) {
                                Main.statValues[i2] += 1;
                            }

                            if (Main.statAnimFrames[i2] > (iFrames).length) {
                                Main.statAnimFrames[i2] = 0;
                            }
                        }

                    }

                    Main.drawImage(g2d, Main.uiImage, 110 + i2 * 13 * 2, 124 + iFrameCount2, i2 * 18 + 132, 111, 18, 18);


                    Main.drawImage(g2d, Main.uiImage, 110 + i2 * 13 * 2 + 9, 144,
                            Main.statValues[i2] % 10 * 10, 139, 10, 11);
                    if (Main.statValues[i2] >= 10) {
                        Main.drawImage(g2d, Main.uiImage, 110 + i2 * 13 * 2 + 9 - 9, 144,
                                Main.statValues[i2] / 10 % 10 * 10, 139, 10, 11);
                    }
                }


                Main.setClip(g2d, 0, 0, 240, 240);
                Main.setColor(g2d, 30, 30, 30);
                Main.drawStringAligned(g2d, Main.resultText, 120, 189, -1);
                Main.setColor(g2d, 60, 100, 200);

                if (Main.inputReady == 1) {
                    Main.drawStringAligned(g2d, Main.texts[1582], 160, 116, -1);
                } else if (Main.comboCount >= 2) {
                    Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1583], String.valueOf(Main.comboCount)), 160, 116, -1);
                }
            }

            if (Main.subMode == 4) {
                i5 = Main.resultBalloon;

                Main.setClip(g2d, 0, 87, 240, 83);


                int i2 = 0;
                // focusStat 4 selects the second digit colour row (y 150).
                if ((Main.focusStat == 4)) {
                    i2 = 1;
                }

                for (int i = 0; i < (Main.iconOffsets).length; i++) {
                    if ((Main.iconStates[i] == 1)) {
                        Main.drawImage(g2d, Main.uiImage, 150 - 50 - 4, Main.iconOffsets[i] + 116, Main.iconStats[i] * 18 + 132, 111, 18, 18);
                    } else if ((Main.iconStates[i] == 2)) {
                        Main.drawImage(g2d, Main.uiImage, 150, Main.iconOffsets[i] + 116, Main.iconStats[i] * 18 + 132, 111, 18, 18);
                    }
                }

                int[] iFrames = new int[8];
                iFrames[0] = 0;
                iFrames[1] = 1;
                iFrames[2] = 2;
                iFrames[3] = 3;
                iFrames[4] = 3;
                iFrames[5] = 2;
                iFrames[6] = 1;
                iFrames[7] = 0;

                int iFrameCount2 = 0;
                if ((Main.statAnimFrames[Main.focusStat] > 0)) {
                    iFrameCount2 = iFrames[(Main.statAnimFrames[Main.focusStat]  - 1)];

                    if (!g2d.isRedrawOnly()) {
                        Main.statAnimFrames[Main.focusStat] += 1;

                        if (Main.statAnimFrames[Main.focusStat] == 4) {
                            Main.statValues[Main.focusStat] += 1;
                        }



                        if (Main.statAnimFrames[Main.focusStat] > (iFrames).length) {
                            Main.statAnimFrames[Main.focusStat] = 0;
                        }
                    }

                }


                Main.drawImage(g2d, Main.uiImage, 150, iFrameCount2 + 124,
                        Main.focusStat * 18 + 132, 111, 18, 18);





                Main.drawImage(g2d, Main.uiImage, 150 + 9, 144,
                        Main.statValues[Main.focusStat] % 10 * 10, i2 * 11 + 139, 10, 11);
                if (Main.statValues[Main.focusStat] >= 10) {
                    Main.drawImage(g2d, Main.uiImage, 150, 144,
                            Main.statValues[Main.focusStat] / 10 % 10 * 10, i2 * 11 + 139, 10, 11);
                }

                Main.setClip(g2d, 0, 0, 240, 240);

                if (Main.resultFlag == 1) {
                    Main.setColor(g2d, 255, 30, 30);
                } else {
                    Main.setColor(g2d, 30, 30, 30);
                }
                if (Main.inputReady == 1) {
                    Main.drawStringAligned(g2d, Main.resultText, 120, 189, -1);
                }

            }

            // anchor of the speech balloon drawn below
            int iBalloonX = 42;
            int iBalloonY = 118;

            if (Main.subMode == 0) {

                Main.setColor(g2d, 241, 248, 240);
                Main.fillRect(g2d, 122, 98, 88, 64);

                for (int i = 0; i < 4; i++) {
                    Main.drawImage(g2d, Main.uiImage, 124, (i + 1) * 16 + 98 - 10 - 4, i * 15 + 54, 95, 14, 14);
                    Main.drawImage(g2d, Main.uiImage, 124 + 17, (i + 1) * 16 + 98 - 10 - 4 + 3, 168, i * 10 + 50, 46, 10);
                }

                Main.setColor(g2d, 30, 30, 30);
                for (int i = 0; i < 4; i++) {
                    Main.drawStringAligned(g2d, "" + Main.getMemberStat(Main.currentMember, i), 208, (i + 1) * 16 + 98, 1);
                }

                Main.setColor(g2d, 159, 189, 255);
                Main.fillRect(g2d, Main.cursorX * 64 + 88 - 25, 177, 50, 14);
                Main.drawImage(g2d, Main.uiImage, Main.cursorX * 60 + 108 - 1 + (Main.frameCount / 6) % 2, 180, 66, 0, 16, 10);

                Main.setColor(g2d, 30, 30, 30);
                Main.drawStringAligned(g2d, Main.texts[1917], 88, 190, -1);
                Main.drawStringAligned(g2d, Main.texts[1918], 152, 190, -1);
                MapScreen.createItemWithOffset(3, 56, 163, 64, 32, 0x20000);
                MapScreen.createItemWithOffset(3, 120, 163, 64, 32, 0x20001);


            } else if ((Main.subMode == 1) && (Main.animStep == 0)) {
                Main.setColor(g2d, 60, 100, 200);
                Main.drawString(g2d, Main.texts[2048], 130, 160);
                Main.drawString(g2d, Main.texts[1584], 130, 112);
                Main.setColor(g2d, 30, 30, 30);
                if (Main.successRate <= 20) {
                    Main.setColor(g2d, 255, 30, 30);
                } else if (Main.successRate >= 80) {
                    Main.setColor(g2d, 30, 30, 255);
                }
                Main.drawStringAligned(g2d, Main.successRate + "%", 208, 112, 1);

                Main.drawImage(g2d, Main.uiImage, 152 - 7, 121, 132, 129, 18, 18);

                Main.setColor(g2d, 159, 189, 255);


                Main.drawRect(g2d, 138, 120, 60,20);


                MapScreen.placeSpriteWithLayout(g2d, Main.uiImage, 134 - 6 - (Main.frameCount / 6) % 2, 126, 20, 0, 4, 8, 5, 21, null, new int[]{30, 15, 25, 25});
                MapScreen.placeSpriteWithLayout(g2d, Main.uiImage, 210 - 6 + (Main.frameCount / 6) % 2, 126, 16, 0, 4, 8, 5, 22, null, new int[]{15, 30, 25, 25});

                Main.setColor(g2d, 30, 30, 30);
                // Leading zeros are suppressed for the hundreds and tens digits; the ones digit
                // always shows.
                if (Main.inputValue / 100 % 100 > 0) {
                    Main.drawString(g2d, "" + Main.inputValue / 100 % 10, 166, 136);
                }
                if (Main.inputValue / 10 % 100 > 0) {
                    Main.drawString(g2d, "" + Main.inputValue / 10 % 10, 174, 136);
                }
                Main.drawString(g2d, "" + Main.inputValue / 1 % 10, 182, 136);

                Main.setColor(g2d, 159, 189, 255);
                Main.fillRect(g2d, 70, 177, 100, 14);

                Main.setColor(g2d, 30, 30, 30);
                Main.drawStringAligned(g2d, Main.texts[2046], 120, 190, -1);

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

                    Main.drawImage(g2d, Main.uiImage, 138, 114, 134, 148, 52, 8);

                    Main.drawImage(g2d, Main.uiImage, 139, 114, 135, 156, i * 50 / 100, 8);
                }

                if (Main.subMode <= 1) {
                    if (Main.animStep - 51 >= 21) {

                        if (Main.resultType == 0) {
                            // The sound and effect fire once, on the exact step 72.
                            if (Main.animStep - 51 == 21) {
                                if (!g2d.isRedrawOnly()) {
                                    this.game.playSound(1, 6);
                                }
                                if (!g2d.isRedrawOnly()) {
                                    Main.effectTimer = 1;
                                }
                            }
                            Main.setColor(g2d, 255, 30, 30);
                            Main.drawStringAligned(g2d, Main.texts[1585], 164, 140, -1);
                        } else {
                            if (Main.animStep - 51 == 21 && !g2d.isRedrawOnly()) {
                                this.game.playSound(1, 0);
                            }
                            Main.setColor(g2d, 30, 30, 255);
                            Main.drawStringAligned(g2d, Main.texts[1586], 164, 140, -1);
                        }
                    } else {

                        Main.setColor(g2d, 60, 100, 200);
                        Main.drawStringAligned(g2d, Main.texts[1587], 120, 190, -1);
                    }

                    if (Main.animStep - 51 >= 31) {

                        if (Main.resultType == 1) {
                            i5 = 0 + 21;
                        }
                        if (!g2d.isRedrawOnly()) {
                            Main.inputReady = 1;
                        }
                    }

                } else if ((Main.subMode == 2)) {
                    if (Main.animStep - 51 >= 21) {

                        Main.setColor(g2d, 30, 30, 255);
                        Main.drawStringAligned(g2d, Main.texts[1588], 164, 144, -1);
                    }
                    if (Main.animStep - 51 >= 31) {

                        if (!g2d.isRedrawOnly()) {
                            Main.inputReady = 1;
                        }
                    }
                }

                if ((Main.inputReady == 1) && (Main.frameCount / 6 % 2 == 0)) {
                    Main.drawImage(g2d, Main.uiImage, 210, 190, 60, 0, 6, 3);
                }

                MapScreen.createFullScreenItem(4);
            }


            if (i5 >= 0) {
                // The balloon is drawn as two halves of (width + 24) / 2 around the anchor, then
                // the text image, then the tail.
                Main.drawImage(g2d, Main.uiImage, iBalloonX + 24 + 10 - (Main.balloonWidths[(i5)] + 24) / 2, iBalloonY - 1 - 21, 0, 195, (Main.balloonWidths[(i5)] + 24) / 2 + 1, 18);
                Main.drawImage(g2d, Main.uiImage, iBalloonX + 24 + 10 - (Main.balloonWidths[(i5)] + 24) / 2 + (Main.balloonWidths[(i5)] + 24) - (Main.balloonWidths[(i5)] + 24) / 2, iBalloonY - 1 - 21, 72 - (Main.balloonWidths[(i5)] + 24) / 2, 195, (Main.balloonWidths[(i5)] + 24) / 2, 18);

                Main.drawImage(g2d, Main.balloonImage, iBalloonX + 24 + 10 - (Main.balloonWidths[(i5)] + 24) / 2 + 12, iBalloonY - 1 - 21 + 4, Main.balloonSrcX[(i5)], Main.balloonSrcY[(i5)], Main.balloonWidths[(i5)], 10);

                Main.drawImage(g2d, Main.uiImage, iBalloonX + 24 + 10 - 2, iBalloonY - 1 - 21 + 16, 95, 0, 5, 4);
            }
        }
        if (Main.screenMode == 44) {
            Main.drawTitleWindow(g2d, 218, 170, 11, Main.texts[2045]);
            Main.drawPanel(g2d, 18, 85, 220, 179);
            Main.setColor(g2d, 60, 100, 200);
            Main.drawString(g2d, Main.texts[2044], 31, 82);
            Main.drawString(g2d, Main.texts[1098], 178, 82);
            Main.drawString(g2d, Main.texts[2043], 24, 194);

            Main.drawStringAligned(g2d, StringUtil.replaceTokens(Main.texts[1052], Main.formatNumber(Main.currentDate)), 132, 210, 1);

            Main.setColor(g2d, 159, 189, 255);
            Main.fillRect(g2d, 27, Main.cursorY * 16 + 106 - 13, 184, 14);

            for (int i3 = 0; i3 < 5; i3++) {
                Main.setColor(g2d, 30, 30, 30);
                Main.drawString(g2d, Main.texts[(1340 + i3)], 31, i3 * 16 + 106);
                if (i3 > 0) {
                    Main.drawStringAligned(g2d, Main.formatMoney(this.game.expenses[i3]), 210, i3 * 16 + 106, 1);
                }

                MapScreen.drawAndAddItem(g2d, 27, i3 * 16 + 106 - 13, 184, 14, 8, 0x30000 | i3,
                        Main.scrollOffset * i3 < 5 ? ItemOptions.of(16) : null);
            }

            if (Main.cursorY > 0) {
                Main.drawImage(g2d, this.game.extraImage, 170, 183 - 2, 148, 196, 16, 31);
            }
            if (Main.cursorY == 2) {
                this.game.drawCharacter(g2d, 150, 181, 40, 23, 4);
                this.game.drawCharacter(g2d, 190, 181, 40, 23, 8);

            }
            if (Main.cursorY == 3) {
                Main.drawImage(g2d, this.game.extraImage, 150, 182, 132, 196, 16, 31);
                Main.drawImage(g2d, this.game.extraImage, 190, 182, 164, 196, 16, 31);
            }

            if (Main.cursorY == 4) {
                this.game.drawCharacter(g2d, 138, 181, 40, 23, 4);
                Main.drawImage(g2d, this.game.extraImage, 154, 182, 132, 196, 16, 31);
                Main.drawImage(g2d, this.game.extraImage, 186, 182, 164, 196, 16, 31);
                Main.drawImage(g2d, this.game.extraImage, 202, 182, 180, 196, 16, 31);
            }
        }

    }

}
