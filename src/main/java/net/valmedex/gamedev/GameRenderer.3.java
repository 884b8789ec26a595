package net.valmedex.gamedev;

import static net.valmedex.gamedev.Main.*;

import game.map.MapScreen;

import java.io.IOException;

import ralrarex.android.util.h;
import ralrarex.android.ui.ah;
import ralrarex.android.ui.u;

public final class GameRenderer
{
    private synchronized void drawScreen(u gg)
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
                drawHeader(gg, 220, 170, 11, texts[1880] + (pageIndex + 1) + "/" + entryCount);
            else if (screenMode == 1) {
                drawHeader(gg, 220, 170, 11, texts[1881] + (pageIndex + 1) + "/" + entryCount);
            }
            else if (screenMode == 2)
            {
                drawHeader(gg, 220, 170, 11, texts[1882] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 3)
            {
                drawHeader(gg, 220, 170, 11, texts[1883] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 4)
            {
                drawHeader(gg, 220, 170, 11, texts[1884] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 5) {
                drawHeader(gg, 220, 170, 11, texts[1885] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 6) {
                drawHeader(gg, 220, 170, 11, texts[1886] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 7) {
                drawHeader(gg, 220, 170, 11, texts[1887] + (pageIndex + 1) + "/" + staffCount);
            }
            else if (screenMode == 8) {
                drawHeader(gg, 220, 170, 11, texts[1888] + (pageIndex + 1) + "/" + entryCount);
            }

            MapScreen.drawAndAddItem(gg, 219, 86, 0, 107, 12, 327680, ah.a(new int[] { 1, 2 }));

            drawFrame(gg, 17, 85, 219, 195);

            // Left and right paging arrows. frameCount / 2 % 3 cycles 0,1,2, so each arrow shifts
            // by up to 2 pixels; the left one moves left and the right one moves right.
            MapScreen.placeSprite(gg, uiImage, 30 - frameCount / 2 % 3, 49, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(gg, uiImage, frameCount / 2 % 3 + 206, 49, 16, 4, 8, 1, 1);

            if (listOffset == 0)
            {
                setColor(gg, 30, 30, 30);
                drawAlignedString(gg, staffNames[selectedStaff], 70, 82, -1);
                // Modes 5–7 show a fee and a title line in place of the value readout. staffTypes
                // 0 shows a fixed text, and any other type indexes specialTitles by staffValues.
                if ((screenMode >= 5) && (screenMode <= 7))
                {
                    if (staffTypes[selectedStaff] == 0) {
                        setColor(gg, 60, 100, 200);
                        drawAlignedString(gg, texts[1986], 120, 210, -1);
                    }
                    else {
                        setColor(gg, 60, 100, 200);
                        drawAlignedString(gg, specialTitles[staffValues[selectedStaff]], 120, 210, -1);
                    }

                    setColor(gg, 60, 100, 200);
                    drawString(gg, texts[1098], 32, 186);

                    setColor(gg, 30, 30, 30);
                    // A fee of zero shows a fixed text in place of an amount. A fee above current
                    // money is drawn in red.
                    if (staffFees[selectedStaff] == 0) {
                        drawAlignedString(gg, texts[1113], 104, 186, 1);
                    } else {
                        if (staffFees[selectedStaff] > money) {
                            setColor(gg, 255, 30, 30);
                        }
                        drawAlignedString(gg, formatMoney((long) staffFees[selectedStaff]), 104, 186, 1);
                    }
                } else {
                    drawAlignedString(gg, formatAmount(staffValues[selectedStaff]), 216, 82, 1);
                    setColor(gg, 60, 100, 200);
                    drawString(gg, texts[1088], 136, 82);
                }

                setColor(gg, 241, 248, 240);
                fillRect(gg, 122, 98, 88, 64);

                int i;
                // Four stat rows, 16 pixels apart starting at y=100. Icon sources step 15 pixels
                // across and label sources step 10 pixels down per row.
                for (i = 0; i < 4; i++) {
                    drawImage(gg, uiImage, 124, (i + 1) * 16 + 98 - 14, i * 15 + 54, 95, 14, 14);

                    drawImage(gg, uiImage, 141, (i + 1) * 16 + 98 - 14 + 3, 168, i * 10 + 50, 46, 10);
                }

                // This header box shows a special name for non-zero staffTypes in modes 5–7; every
                // other case shows the job name, level and experience bars.
                if ((screenMode >= 5) && (screenMode <= 7) && (staffTypes[selectedStaff] != 0))
                {
                    setColor(gg, 255, 245, 255);
                    fillRect(gg, 26, 98, 92, 15);
                    setColor(gg, 60, 100, 200);
                    drawAlignedString(gg, specialNames[staffValues[selectedStaff]], 70, 112, -1);
                }
                else
                {
                    setColor(gg, 255, 245, 255);
                    fillRect(gg, 26, 98, 92, 15);
                    setColor(gg, 60, 100, 200);

                    drawString(gg, jobNames[staffJobs[selectedStaff]], 28, 112);

                    setColor(gg, 30, 30, 30);

                    drawImage(gg, uiImage, 92, 102, 73, 84, 13, 10);

                    // Level digit sprite. Levels 0–4 come from source row y=139 and levels 5–9
                    // from row y=128 (139 - 11), with x = level * 10.
                    drawImage(gg, uiImage, 106, 101, jobLevels[selectedStaff][staffJobs[selectedStaff]] * 10, 139 - jobLevels[selectedStaff][staffJobs[selectedStaff]] / 5 * 11, 10, 11);

                    setColor(gg, 255, 245, 255);
                    fillRect(gg, 26, 156, 92, 6);
                    drawImage(gg, uiImage, 27, 157, 0, 109, 24, 5);
                    // Experience bar width is experience / 10 * 2 + 1 pixels. For example, 45
                    // gives 4 * 2 + 1 = 9 pixels, and a one-pixel end cap is drawn at 52 + 8.
                    drawImage(gg, uiImage, 52, 157, 0, 115, staffExperience[selectedStaff] / 10 * 2 + 1, 5);
                    drawImage(gg, uiImage, 52 + staffExperience[selectedStaff] / 10 * 2, 157, 65, 115, 1, 5);
                    // Mode 2 draws the second bar from experience again; the other modes draw it
                    // from this staff member's gaugeValues entry using the same width formula.
                    if (screenMode == 2)
                        drawImage(gg, uiImage, 52, 157, 0, 120, staffExperience[selectedStaff] / 10 * 2 + 1, 5);
                    else {
                        drawImage(gg, uiImage, 52, 157, 0, 120, gaugeValues[staffGaugeIndex[selectedStaff]] / 10 * 2 + 1, 5);
                    }
                }

                setColor(gg, 30, 30, 30);
                for (i = 0; i < 4; i++) {
                    drawAlignedString(gg, getStat(selectedStaff, i) + "", 208, (i + 1) * 16 + 98, 1);
                }

                setColor(gg, 255, 245, 255);
                fillRect(gg, 26, 114, 92, 41);

                // Idle animation: frameCount / 3 % 2 + 8 alternates poses 8 and 9 every three
                // frames.
                game.drawCharacter(gg, 74, 122, staffAppearance[selectedStaff], staffPalette[selectedStaff], frameCount / 3 % 2 + 8, 0);

                // jobImage is a grid four cells wide of 42x30 cells. Job 5 sits at column 1, row
                // 1, which is source (42, 30).
                drawImage(gg, jobImage, 54, 122, staffJobs[selectedStaff] % 4 * 42, staffJobs[selectedStaff] / 4 * 30, 42, 30);

                // Mode 0: below level 5 in the current job an upgrade button and its points cost
                // are shown; at level 5 or above a red message replaces both.
                if (screenMode == 0) {
                    if (jobLevels[selectedStaff][staffJobs[selectedStaff]] <= 4) {
                        setColor(gg, 159, 189, 255);
                        fillRect(gg, 88, 197, 64, 14);

                        setColor(gg, 30, 30, 30);
                        drawAlignedString(gg, texts[1541], 120, 210, -1);

                        drawImage(gg, uiImage, 145 - frameCount / 2 % 3, 200, 66, 0, 16, 10);
                        MapScreen.createItem(2, 94, 197, 52, 14);
                    } else {
                        setColor(gg, 255, 30, 30);
                        drawAlignedString(gg, texts[1984], 120, 186, -1);
                    }

                    if (jobLevels[selectedStaff][staffJobs[selectedStaff]] <= 4) {
                        setColor(gg, 60, 100, 200);
                        drawAlignedString(gg, texts[1985], 120, 186, -1);

                        // The cost is looked up by job and then current level, so jobUpgradeCosts
                        // rows need an entry for each level 0–4. It turns red when it exceeds
                        // points.
                        if (jobUpgradeCosts[staffJobs[selectedStaff]][jobLevels[selectedStaff][staffJobs[selectedStaff]]] <= points)
                            setColor(gg, 30, 30, 30);
                        else {
                            setColor(gg, 255, 30, 30);
                        }
                        drawAlignedString(gg, String.valueOf(jobUpgradeCosts[staffJobs[selectedStaff]][jobLevels[selectedStaff][staffJobs[selectedStaff]]]), 159, 186, 1);
                    }
                }
                else if (screenMode == 1) {
                    setColor(gg, 60, 100, 200);
                    // The text is chosen by selectedStaff % 6, so it cycles through six entries
                    // starting at 1390.
                    drawAlignedString(gg, texts[1390 + selectedStaff % 6], 120, 186, -1);

                    setColor(gg, 159, 189, 255);
                    fillRect(gg, 88, 197, 64, 14);

                    setColor(gg, 255, 30, 30);
                    drawAlignedString(gg, texts[1543], 120, 210, -1);

                    drawImage(gg, uiImage, 145 - frameCount / 2 % 3, 200, 66, 0, 16, 10);
                    MapScreen.createItem(2, 94, 197, 52, 14);
                } else if (screenMode == 2) {
                    setColor(gg, 60, 100, 200);
                    drawAlignedString(gg, staffComments[selectedStaff], 120, 210, -1);

                    setColor(gg, 159, 189, 255);
                    // Highlight row for the cursor. Its y is 90 + (cursor + 6) * 16 - 12, so
                    // cursor 0 sits at y=174. The same rectangle is registered as a touch item
                    // below.
                    fillRect(gg, 130, 90 + (cursor + 6) * 16 - 12, 76, 14);

                    setColor(gg, 60, 100, 200);
                    drawString(gg, texts[1114], 32, 186);

                    setColor(gg, 30, 30, 30);
                    drawAlignedString(gg, formatAmount(staffPrices[selectedStaff]), 98, 186, -1);

                    setColor(gg, 30, 30, 30);
                    drawString(gg, texts[1542], 142, 186);

                    drawImage(gg, uiImage, 200, 176, 66, 0, 16, 10);
                    MapScreen.createItem(2, 130, 90 + (cursor + 6) * 16 - 12, 76, 14);
                } else if (screenMode == 3) {
                    setColor(gg, 60, 100, 200);
                    // The message depends on whether the current stage's level is at most 5.
                    if (stageLevels[currentStage] <= 5)
                        drawAlignedString(gg, texts[1982], 120, 186, -1);
                    else {
                        drawAlignedString(gg, texts[1983], 120, 186, -1);
                    }

                    setColor(gg, 159, 189, 255);
                    fillRect(gg, 94, 197, 52, 14);

                    setColor(gg, 30, 30, 30);
                    drawAlignedString(gg, texts[1115], 120, 210, -1);

                    drawImage(gg, uiImage, 145 - frameCount / 2 % 3, 200, 66, 0, 16, 10);
                    MapScreen.createItem(2, 94, 197, 52, 14);
                } else if (screenMode == 4) {
                    // A gauge of 20 or less is shown as a red warning.
                    if (gaugeValues[staffGaugeIndex[selectedStaff]] <= 20) {
                        setColor(gg, 255, 30, 30);
                        drawAlignedString(gg, texts[2071], 120, 186, -1);
                    } else {
                        setColor(gg, 60, 100, 200);
                        drawAlignedString(gg, texts[2070], 120, 186, -1);
                    }

                    setColor(gg, 159, 189, 255);
                    fillRect(gg, 88, 197, 64, 14);

                    setColor(gg, 30, 30, 30);
                    drawAlignedString(gg, texts[1540], 120, 210, -1);

                    drawImage(gg, uiImage, 145 - frameCount / 2 % 3, 200, 66, 0, 16, 10);
                    MapScreen.createItem(2, 94, 197, 52, 14);
                } else if ((screenMode >= 5) && (screenMode <= 7)) {
                    setColor(gg, 159, 189, 255);
                    fillRect(gg, 130, 90 + (cursor + 6) * 16 - 12, 76, 14);

                    setColor(gg, 30, 30, 30);
                    drawString(gg, texts[1116], 142, 186);

                    drawImage(gg, uiImage, 200, 176, 66, 0, 16, 10);
                    MapScreen.createItem(2, 130, 90 + (cursor + 6) * 16 - 12, 76, 14);
                }
                else if (screenMode == 8) {
                    setColor(gg, 60, 100, 200);
                    drawAlignedString(gg, texts[2069], 120, 186, -1);
                }

            }
            else if (listOffset == 1)
            {
                // Clips to an 18-pixel strip so only the top of the character appears beside the
                // name.
                setClip(gg, 0, 66, 240, 18);
                game.drawCharacter(gg, 34, 66, staffAppearance[selectedStaff], staffPalette[selectedStaff], 4, 0);
                setClip(gg, 0, 0, 240, 240);

                setColor(gg, 30, 30, 30);
                drawAlignedString(gg, h.a(texts[1117], staffNames[selectedStaff]), 120, 82, -1);

                setColor(gg, 30, 30, 30);
                // Jobs are laid out in two columns 96 pixels apart with rows 23 pixels apart. Job
                // 3 is at column 1, row 1, so its text baseline is y = 2 * 23 + 90 = 136.
                for (int i = 0; i < jobCount; i++) {
                    // The current job gets a green rectangle one pixel larger on each side than
                    // the cell drawn next, which leaves a border.
                    if (staffJobs[selectedStaff] == i) {
                        setColor(gg, 168, 255, 168);
                        fillRect(gg, i % 2 * 96 + 26 - 2 - 1, (i / 2 + 1) * 23 + 90 + 0 - 12 - 2 - 1, 94, 18);
                    }

                    // Unlearned jobs are drawn greyed only when jobTiers is 3 or less; higher-tier
                    // unlearned jobs are not drawn at all.
                    if (jobLevels[selectedStaff][i] == 0)
                    {
                        if (jobTiers[i] <= 3) {
                            setColor(gg, 255, 245, 255);
                            fillRect(gg, i % 2 * 96 + 26 - 2, (i / 2 + 1) * 23 + 90 + 0 - 12 - 2, 92, 16);
                            setColor(gg, 200, 200, 200);
                            drawString(gg, jobNames[i], i % 2 * 96 + 26, (i / 2 + 1) * 23 + 90 + 0);
                        }
                    }
                    else
                    {
                        setColor(gg, 255, 245, 255);
                        fillRect(gg, i % 2 * 96 + 26 - 2, (i / 2 + 1) * 23 + 90 + 0 - 12 - 2, 92, 16);
                        setColor(gg, 60, 100, 200);
                        drawString(gg, jobNames[i], i % 2 * 96 + 26, (i / 2 + 1) * 23 + 90 + 0);
                    }

                    if (jobLevels[selectedStaff][i] > 0) {
                        setColor(gg, 30, 30, 30);

                        drawImage(gg, uiImage, i % 2 * 96 + 104 - 16 + 2, (i / 2 + 1) * 23 + 90 + 0 - 12 + 2, 73, 84, 13, 10);

                        drawImage(gg, uiImage, i % 2 * 96 + 104 + 2 - 2, (i / 2 + 1) * 23 + 90 + 0 - 12 + 1, jobLevels[selectedStaff][i] * 10, 139 - jobLevels[selectedStaff][i] / 5 * 11, 10, 11);
                    }
                }

                setColor(gg, 60, 100, 200);
                drawAlignedString(gg, texts[2068], 120, 210, -1);
            }

            // In modes 5–7, assignments[1][screenMode - 5] holds the staff already assigned to the
            // slot for this mode, which gets a marker. A second badge reflects staffTypes.
            if ((screenMode >= 5) && (screenMode <= 7))
            {
                if (assignments[1][screenMode - 5] == selectedStaff)
                {
                    setColor(gg, 255, 255, 255);
                    fillRect(gg, 150, 69, 32, 14);
                    setColor(gg, 30, 30, 255);
                    drawString(gg, texts[1118], 154, 82);
                }

                if (staffTypes[selectedStaff] == 0)
                {
                    setColor(gg, 255, 255, 255);
                    fillRect(gg, 186, 69, 32, 14);
                    setColor(gg, 30, 30, 255);
                    drawString(gg, texts[1119], 190, 82);
                }
                else {
                    setColor(gg, 255, 30, 30);
                    fillRect(gg, 186, 69, 32, 14);
                    setColor(gg, 255, 255, 255);
                    drawString(gg, texts[1120], 190, 82);
                }
            }
        }

        // Ranking screen. Page 0 is the top-ten list; page 1 shows per-category yearly totals for
        // one of three years chosen by listOffset.
        if (screenId == 20)
        {
            if (pageIndex == 0) {
                drawHeader(gg, 218, 200, 0, "");
            } else if (pageIndex == 1) {
                drawHeader(gg, 218, 180, 11, texts[2066] + (listOffset + 1) + "/3");
            }

            // qs holds ten slots, so rankingCount must not exceed 10.
            int[] qs = new int[10];
            int i;
            for (i = 0; i < rankingCount; i++)
                qs[i] = i;
            int k;
            int l;
            // insertion sort of the ranking indices, highest score first
            for (k = 0; k < rankingCount; k++) {
                // The comparison is strict, so equal scores keep their original order.
                for (l = k; (l > 0) && (rankingScores[qs[l]] > rankingScores[qs[(l - 1)]]); l--) {
                    int tmp = qs[(l - 1)]; qs[(l - 1)] = qs[l]; qs[l] = tmp;
                }
            }

            if (pageIndex == 0)
            {
                drawFrame(gg, 18, 46, 222, 211);

                setColor(gg, 30, 30, 30);
                if (rankingCount == 0) {
                    drawString(gg, texts[1], 28, 68);
                }

                for (i = 0; i < 10; i++) {
                    if (i < rankingCount)
                    {
                        setColor(gg, 220, 220, 255);
                        fillRect(gg, 24, i * 15 + 64 + 4 + 0, 192, 1);

                        setColor(gg, 60, 100, 200);
                        drawAlignedString(gg, h.a(texts[1062], String.valueOf(i + 1)), 45, i * 15 + 64 + 4 + 0, 1);

                        setColor(gg, 30, 30, 30);

                        // Clips names at x=136 so long names cannot run into the score column.
                        setClip(gg, 0, 0, 136, 240);
                        drawString(gg, rankingNames[qs[i]], 48, i * 15 + 64 + 4 + 0);
                        setClip(gg, 0, 0, 240, 240);

                        // Scores of zero or less leave the score column blank.
                        if (rankingScores[qs[i]] > 0)
                            drawAlignedString(gg, formatScore((long) rankingScores[qs[i]]), 216, i * 15 + 64 + 4 + 0, 1);
                    }
                }
            }
            else if (pageIndex == 1)
            {
                MapScreen.placeSprite(gg, uiImage, 30 - frameCount / 2 % 3, 44, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(gg, uiImage, frameCount / 2 % 3 + 206, 44, 16, 4, 8, 1, 1);

                drawFrame(gg, 18, 79, 222, 201);

                setColor(gg, 60, 100, 200);
                drawString(gg, texts[(1180 + listOffset)], 28 + (listOffset + 2) * 6, 75);
                drawString(gg, texts[1121], 118, 75);
                drawString(gg, texts[1122], 175, 75);
                drawString(gg, texts[1086], 52, 215);

                for (i = 0; i < 7; i++) {
                    setColor(gg, 240, 240, 255);
                    fillRect(gg, 26, i * 15 + 90 - 0 + 11, 185, 1);

                    setColor(gg, 60, 100, 200);
                    drawString(gg, texts[(1770 + i)], 28, i * 15 + 101);

                    setColor(gg, 30, 30, 230);
                    // Years are stored newest last: listOffset 0 reads index 2 and listOffset 2
                    // reads index 0. The two columns come from yearlyStats[i][0] and [i][1].
                    drawAlignedString(gg, formatNumber((long) yearlyStats[i][0][(2 - listOffset)]), 154, i * 15 + 101, 1);

                    setColor(gg, 230, 30, 30);
                    drawAlignedString(gg, formatNumber((long) yearlyStats[i][1][(2 - listOffset)]), 211, i * 15 + 101, 1);
                }

                // Column totals. k and l are reused from the sort as accumulators and sum across
                // every category in yearlyStats, not only the seven rows drawn.
                k = 0;
                for (l = 0; l < yearlyStats.length; l++) {
                    k += yearlyStats[l][0][(2 - listOffset)];
                }
                setColor(gg, 30, 30, 230);
                drawAlignedString(gg, formatNumber((long) k), 154, 215, 1);
                
                l = 0;
                for (int i1 = 0; i1 < yearlyStats.length; i1++) {
                    l += yearlyStats[i1][1][(2 - listOffset)];
                }
                setColor(gg, 230, 30, 30);
                drawAlignedString(gg, formatNumber((long) l), 211, 215, 1);
            }
        }

        // Item detail screen. Mode 0 or 2 shows a buy or price button; other modes show status
        // only.
        if (screenId == 21)
        {
            selectedItem = itemList[pageIndex];

            if ((screenMode == 0) || (screenMode == 2))
                drawHeader(gg, 218, 170, 11, texts[1930] + (pageIndex + 1) + "/" + itemListCount);
            else {
                drawHeader(gg, 218, 170, 11, texts[1929] + (pageIndex + 1) + "/" + itemListCount);
            }

            drawFrame(gg, 18, 85, 220, 195);

            MapScreen.placeSprite(gg, uiImage, 30 - frameCount / 2 % 3, 50, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(gg, uiImage, frameCount / 2 % 3 + 206, 50, 16, 4, 8, 1, 1);

            // Loads the item's image before drawing it at its own full size, taken from the
            // image's e() and d().
            game.loadImage(images[itemImageIds[selectedItem]], itemImageIds[selectedItem]);
            drawImage(gg, images[itemImageIds[selectedItem]], 32, 102, 0, 0, images[itemImageIds[selectedItem]].e(), images[itemImageIds[selectedItem]].d());

            setColor(gg, 30, 30, 30);
            drawAlignedString(gg, itemNames[selectedItem], 120, 82, -1);

            setColor(gg, 60, 100, 200);
            drawString(gg, texts[1123], 128, 106);
            drawString(gg, texts[1124], 128, 122);

            setColor(gg, 30, 30, 30);
            if (itemMakers[selectedItem] == -1)
                drawAlignedString(gg, texts[1119], 210, 106, 1);
            else {
                drawAlignedString(gg, game.getName(itemMakers[selectedItem]), 210, 106, 1);
            }
            if (itemShares[selectedItem] == -1)
                drawAlignedString(gg, texts[1063], 210, 122, 1);
            else {
                // itemShares is shown after integer division by 10000.
                drawAlignedString(gg, formatShare((long) (itemShares[selectedItem] / 10000)), 210, 122, 1);
            }
            int i;
            int k;
            // total share of all items in state 2
            for (i = k = 0; i < itemCount; k += (itemStates[i] == 2 ? itemShares[i] : 0), i++);

            if ((screenMode == 0) || (screenMode == 2))
            {
                setColor(gg, 159, 189, 255);
                fillRect(gg, 76, 197, 88, 14);
                // Two overlapping fills form one button 100 pixels wide. Only the inner 88 pixels
                // are registered as the touch item.
                fillRect(gg, 70, 197, 100, 14);

                if (itemStatus[selectedItem] == 0) {
                    setColor(gg, 30, 30, 30);
                    drawAlignedString(gg, texts[2065], 120, 210, -1);
                    drawAlignedString(gg, formatMoney((long) itemPrices[selectedItem]), 120, 186, 1);

                    setColor(gg, 255, 30, 30);
                    drawString(gg, texts[1125], 30, 186);
                } else {
                    setColor(gg, 30, 30, 30);
                    drawAlignedString(gg, texts[1093], 120, 210, -1);
                    drawAlignedString(gg, formatMoney((long) itemCosts[selectedItem]), 120, 186, 1);

                    setColor(gg, 60, 100, 200);
                    drawString(gg, texts[1090], 30, 186);

                    setColor(gg, 60, 100, 200);
                    drawString(gg, texts[1128], 128, 186);

                    setColor(gg, 30, 30, 30);
                    drawAlignedString(gg, h.a(texts[1129], String.valueOf(itemNumbers[selectedItem])), 210, 186, 1);
                }

                MapScreen.createItem(2, 76, 197, 88, 14);
            } else {
                if (itemStatus[selectedItem] == 0) {
                    setColor(gg, 255, 30, 30);
                    drawString(gg, texts[1126], 45, 186);
                } else {
                    setColor(gg, 30, 30, 255);
                    drawString(gg, texts[1127], 45, 186);
                }

                setColor(gg, 60, 100, 200);
                drawString(gg, texts[1128], 128, 186);

                setColor(gg, 30, 30, 30);
                drawAlignedString(gg, h.a(texts[1129], String.valueOf(itemNumbers[selectedItem])), 210, 186, 1);
            }

            setColor(gg, 60, 100, 200);
            drawString(gg, texts[1130], 128, 138);
            drawString(gg, texts[1131], 128, 154);

            setColor(gg, 30, 30, 30);
            // Percentage of the item's share out of that total, computed in long. For example, 250
            // out of 1000 gives "25%".
            drawAlignedString(gg, itemShares[selectedItem] * 100L / k + "%", 210, 138, 1);

            // year, month and week of the date counter
            String qss = itemDates[selectedItem] / 48 + 1 + "\t" + (itemDates[selectedItem] / 4 - itemDates[selectedItem] / 48 * 12 + 1) + "\t" + (itemDates[selectedItem] % 4 + 1);
            drawAlignedString(gg, h.a(texts[1053], qss), 210, 170, 1);
        }

        if (screenId == 22)
        {
            drawHeader(gg, 220, 170, 11, texts[2064]);

            drawFrame(gg, 12, 65, 227, 196);

            drawImage(gg, game.backgroundImage, 16, 70, 0, 0, 207, 122);

            setColor(gg, 250, 250, 250);
            setClip(gg, 0, 0, 160, 240);
            drawString(gg, titleNames[selectedTitle], 52, 88);
            setClip(gg, 0, 0, 240, 240);

            // gg.f() guards every state change and sound here, so passes where it is true only
            // redraw without advancing the animation.
            if (!gg.f())
                animStep += 1;
            for (int i = 0; i < 4; i++) {
                setColor(gg, 72, 72, 72);

                int it;
                // Each of the four reviewers is revealed 18 steps apart, starting after step 16. A
                // placeholder text shows for the 10 steps before, and a random 1–10 score flickers
                // until the real score is revealed.
                if (animStep > i * 18 + 16) {
                    if (animStep == i * 18 + 16 + 1) {
                        // Sound 0 plays for a score of 8 or more and sound 3 for lower scores,
                        // once on the step right after the reveal.
                        if (reviewScores[i] >= 8) {
                            if (!gg.f())
                                game.playSound(1, 0);
                        }
                        else if (!gg.f()) {
                            game.playSound(1, 3);
                        }
                    }
                    drawString(gg, reviewTexts[i], 52, i * 24 + 114);
                    it = reviewScores[i];
                }
                else {
                    if (animStep > i * 18 + 16 - 10) {
                        drawString(gg, texts[1132], 52, i * 24 + 114);
                    }
                    it = random(10) + 1;
                }

                setClip(gg, 24, i * 24 + 113 - 12 - 6, 16, 20);
                if (i == 0)
                    game.drawFace(gg, 24, i * 24 + 113 - 12 - 6, 4, 0, 4);
                else if (i == 1)
                    game.drawFace(gg, 24, i * 24 + 113 - 12 - 6, 7, 8, 4);
                else if (i == 2)
                    game.drawFace(gg, 24, i * 24 + 113 - 12 - 6, 29, 2, 4);
                else if (i == 3) {
                    game.drawFace(gg, 24, i * 24 + 113 - 12 - 6, 22, 7, 4);
                }
                setClip(gg, 0, 0, 240, 240);

                // A score of 10 is drawn as two digit sprites; 0–9 uses a single sprite at x = 131
                // + score * 10.
                if (it >= 10) {
                    drawImage(gg, uiImage, 197, i * 24 + 114 - 12 + 1, 141, 30, 10, 11);
                    drawImage(gg, uiImage, 206, i * 24 + 114 - 12 + 1, 131, 30, 10, 11);
                }
                else {
                    drawImage(gg, uiImage, 202, i * 24 + 114 - 12 + 1, it * 10 + 131, 30, 10, 11);
                }
            }

            if (animStep > 80) {
                if (animStep == 81) if (!gg.f())
                        game.playSound(1, 0);
                if (!gg.f())
                    scoreStep += 1;
                if (scoreStep > 6)
                    scoreStep = 6;
                // scoreStep is capped at 6, so the offset slides from 0 to 12 pixels and the total
                // settles at y=199 inside the clip.
                int i = scoreStep * 12 / 6;
                setClip(gg, 97, 199, 20, 11);
                if (totalScores[selectedTitle] / 10 > 0) {
                    drawImage(gg, uiImage, 97, i + 187, totalScores[selectedTitle] / 10 * 10 + 131, 30, 10, 11);
                }
                drawImage(gg, uiImage, 107, i + 187, totalScores[selectedTitle] % 10 * 10 + 131, 30, 10, 11);
                setClip(gg, 0, 0, 240, 240);

                drawAlignedString(gg, texts[2063], 120, 210, -1);

                // A total of 32 or more adds a badge; 36 or more picks the second of two emblem
                // sprites.
                if (totalScores[selectedTitle] >= 32) {
                    drawImage(gg, uiImage, 162, 75, 67, 161, 54, 14);
                    if (totalScores[selectedTitle] >= 36)
                        drawImage(gg, uiImage, 178, 59, 208, 148, 21, 15);
                    else
                        drawImage(gg, uiImage, 178, 59, 187, 148, 21, 15);
                }
                MapScreen.createFullScreenItem(4);
            }

            // After step 86 the prompt blinks every two steps and the screen is marked finished.
            if ((animStep > 80 + 6) && (animStep / 2 % 2 == 0))
            {
                if (!gg.f())
                    animFinished = 1;
                drawImage(gg, uiImage, 196, 205, 82, 0, 8, 4);
            }
        }

        if (screenId == 23)
        {
            // selectedTitle follows the current page through entryIndices.
            selectedTitle = entryIndices[pageIndex];

            if (screenMode == 0)
                drawHeader(gg, 218, 170, 11, texts[1133] + (pageIndex + 1) + "/" + entryCount);
            else {
                drawHeader(gg, 218, 170, 11, texts[2062] + (pageIndex + 1) + "/" + entryCount);
            }
            drawFrame(gg, 18, 85, 220, 195);

            MapScreen.placeSprite(gg, uiImage, 30 - frameCount / 2 % 3, 49, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(gg, uiImage, frameCount / 2 % 3 + 206, 49, 16, 4, 8, 1, 1);

            MapScreen.createItem(4, 0, 85, 240, 110);

            if (listOffset == 0) {
                game.loadImage(images[titleImageIds[selectedTitle]], titleImageIds[selectedTitle]);
                drawImage(gg, images[titleImageIds[selectedTitle]], 28, 106, 0, 0, images[titleImageIds[selectedTitle]].e(), images[titleImageIds[selectedTitle]].d());

                if (totalScores[selectedTitle] >= 32) {
                    drawImage(gg, uiImage, 41, 96, 67, 161, 54, 14);
                    if (totalScores[selectedTitle] >= 36)
                        drawImage(gg, uiImage, 57, 80, 208, 148, 21, 15);
                    else
                        drawImage(gg, uiImage, 57, 80, 187, 148, 21, 15);
                }

                setColor(gg, 30, 30, 30);
                setClip(gg, 0, 0, 136, 240);
                drawString(gg, titleNames[selectedTitle], 30, 82);
                setClip(gg, 0, 0, 240, 240);
                drawAlignedString(gg, formatUnits((long) titleValues[selectedTitle]), 210, 82, 1);

                setColor(gg, 60, 100, 200);
                drawString(gg, texts[1134], 120, 145);
                drawString(gg, texts[1135], 120, 164);
                // The label changes once sales reach one million.
                if (titleSales[selectedTitle] >= 1000000)
                    drawString(gg, texts[1136], 120, 183);
                else {
                    drawString(gg, texts[1137], 120, 183);
                }
                // year, month and week of the date counter
                String ss = titleDates[selectedTitle] / 48 + 1 + "\t" + (titleDates[selectedTitle] / 4 - titleDates[selectedTitle] / 48 * 12 + 1) + "\t" + (titleDates[selectedTitle] % 4 + 1);

                drawString(gg, h.a(texts[1066], ss), 30, 210);
                drawAlignedString(gg, texts[1138], 174, 210, 1);

                // Rank 0 and rank 31 have their own texts; any other value is shown as a numbered
                // rank.
                String brks = titleRanks[selectedTitle] == 0 ? texts[1067] : titleRanks[selectedTitle] == 31 ? texts[1068] : h.a(texts[1062], String.valueOf(titleRanks[selectedTitle]));

                setColor(gg, 30, 30, 30);
                drawAlignedString(gg, brks, 210, 210, 1);
                drawAlignedString(gg, h.a(texts[1065], String.valueOf(totalScores[selectedTitle])), 210, 145, 1);
                drawImage(gg, uiImage, 120, 95, 70, 69, 14, 14);
                drawImage(gg, uiImage, 120, 114, 84, 69, 14, 14);
                drawString(gg, primaryLabels[titlePrimary[selectedTitle]], 140, 107);
                drawString(gg, secondaryLabels[titleSecondary[selectedTitle]], 140, 126);
                drawAlignedString(gg, formatMoney((long) titleIncome[selectedTitle]), 210, 164, 1);

                drawAlignedString(gg, formatMoney((long) titleSales[selectedTitle]), 210, 183, 1);
                drawAlignedString(gg, titleComments[selectedTitle], 68, 186, -1);
            }
        }

        if (screenId == 25)
        {
            drawHeader(gg, 218, 170, 11, texts[1139]);

            game.drawSpeaker(gg, dialogSpeaker);

            // When the whole message fits on at most two pages and a choice is pending, the timer
            // jumps forward by 49 so the box appears at once.
            if ((messageLineCount - 1) / 3 <= 1) {
                if (choice >= 0)
                    messageTimer += 49;
            }
            setColor(gg, 255, 255, 255);
            fillRect(gg, 20, 158, 200, 49);
            if (!gg.f()) messageTimer += 1;
            int it = messageTimer * 2;
            // The box reveals 2 pixels per timer tick and stops at its full 49-pixel height.
            setClip(gg, 20, 158, 200, it >= 49 ? 49 : it);

            int sx = 120;
            // With align mode 0 the three lines are left-aligned as a block, centred on the widest
            // line. The text uses 120 - width / 2 directly, while the clamped sx only decides
            // where the arrow goes.
            if (messageAlign == 0) {
                int width = 0;
                for (int i = 0; i < 3; i++) {
                    if (width < font.a(messageLines[(messagePage * 3 + i)])) {
                        width = font.a(messageLines[(messagePage * 3 + i)]);
                    }
                }
                sx = 120 - width / 2;
                if (sx < 22) {
                    sx = 22;
                }
                for (int c = 0; c < 3; c++) {
                    setColor(gg, 220, 240, 255);
                    // Each line is drawn first one pixel lower in a pale colour, giving a shadow
                    // under the main text.
                    drawString(gg, messageLines[(messagePage * 3 + c)], 120 - width / 2, (c + 4) * 16 + 108 + 1);
                    setColor(gg, 30, 70, 170);
                    drawString(gg, messageLines[(messagePage * 3 + c)], 120 - width / 2, (c + 4) * 16 + 108);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    setColor(gg, 220, 240, 255);
                    drawAlignedString(gg, messageLines[(messagePage * 3 + i)], 120, (i + 4) * 16 + 108 + 1, -1);
                    setColor(gg, 30, 70, 170);
                    drawAlignedString(gg, messageLines[(messagePage * 3 + i)], 120, (i + 4) * 16 + 108, -1);
                }
            }

            // Yes/no buttons appear only on the last page while a choice is pending. Their item
            // ids differ in the low bit, 0 or 1.
            if ((messagePage >= (messageLineCount - 1) / 3) && (choice >= 0))
            {
                setColor(gg, 159, 189, 255);
                fillRect(gg, choice * 64 + 88 - 25, 191, 50, 14);
                drawImage(gg, uiImage, choice * 60 + 108 - 1 + frameCount / 6 % 2, 194, 66, 0, 16, 10);

                setColor(gg, 30, 30, 30);
                drawAlignedString(gg, texts[1917], 88, 204, -1);
                drawAlignedString(gg, texts[1918], 152, 204, -1);

                MapScreen.createItemWithOffset(3, 56, 183, 64, 32, 393216);
                MapScreen.createItemWithOffset(3, 120, 183, 64, 32, 393217);
            }
            else if ((messageTimer >= 17) && (frameCount / 3 % 2 == 0))
            {
                // The continue arrow moves lower when the last line reaches the right edge.
                if ((sx > 22) || (sx + font.a(messageLines[(messagePage * 3 + 2)]) < 208))
                    drawImage(gg, uiImage, 208, 200, 60, 0, 6, 3);
                else {
                    setClip(gg, 208, 209, 214, 212);
                    drawImage(gg, uiImage, 208, 209, 60, 0, 6, 3);
                }

            }

            setClip(gg, 0, 0, 240, 240);
            MapScreen.createFullScreenItem(4);
        }

        if (screenId == 26)
        {
            drawHeader(gg, 220, 170, 11, h.a(texts[1140], staffNames[selectedStaff]));

            setColor(gg, 30, 30, 30);
            String ss = jobNames[staffJobs[selectedStaff]] + "\t" + jobLevels[selectedStaff][staffJobs[selectedStaff]];
            drawAlignedString(gg, h.a(texts[1141], ss), 120, 82, -1);

            drawFrame(gg, 132, 101, 222, 178);

            for (int i = 0; i < 4; i++) {
                drawImage(gg, uiImage, 142, (i + 1) * 16 + 106 - 14, i * 15 + 54, 95, 14, 14);
            }

            setColor(gg, 30, 30, 30);
            for (int i = 0; i < 4; i++) {
                drawAlignedString(gg, getStat(selectedStaff, i) + "", 183, (i + 1) * 16 + 106, 1);
                // A comparison column is shown only when the cursor is on a real option. Up, down
                // and equal arrows compare the current stat with the stat under the highlighted
                // job.
                if (listOffset + cursor < jobOptionCount) {
                    drawAlignedString(gg, getStatForJob(selectedStaff, i, jobOptions[(listOffset + cursor)]) + "", 212, (i + 1) * 16 + 106, 1);

                    if (getStat(selectedStaff, i) < getStatForJob(selectedStaff, i, jobOptions[(listOffset + cursor)]))
                        drawImage(gg, uiImage, 186, (i + 1) * 16 + 106 - 11, 147, 0, 9, 11);
                    else if (getStat(selectedStaff, i) > getStatForJob(selectedStaff, i, jobOptions[(listOffset + cursor)]))
                        drawImage(gg, uiImage, 186, (i + 1) * 16 + 106 - 11, 156, 0, 9, 11);
                    else {
                        drawImage(gg, uiImage, 186, (i + 1) * 16 + 106 - 11, 165, 0, 9, 11);
                    }

                }

            }

            setColor(gg, 60, 100, 200);
            drawString(gg, texts[1143], 154, 100);
            drawString(gg, texts[1144], 27, 100);
            drawImage(gg, uiImage, 95, 89, 73, 84, 13, 10);

            drawFrame(gg, 17, 101, 123, 211);

            MapScreen.drawAndAddItem(gg, 123, 102, 0, 107, 12, 327680, ah.a(new int[] { 6, jobOptionCount }));

            setColor(gg, 159, 189, 255);
            fillRect(gg, 27, cursor * 16 + 122 - 13, 90, 14);

            drawImage(gg, uiImage, 109 + 0 + frameCount / 3 % 2, cursor * 16 + 122 - 13 + 2, 66, 0, 16, 10);

            for (int i = 0; i < 6; i++) {
                if (listOffset + i < jobOptionCount) {
                    setColor(gg, 70, 50, 90);
                    drawString(gg, jobNames[jobOptions[(listOffset + i)]], 27, i * 16 + 122);

                    if (jobLevels[selectedStaff][jobOptions[(listOffset + i)]] > 0) {
                        drawImage(gg, uiImage, 96, i * 16 + 122 - 12 + 1, jobLevels[selectedStaff][jobOptions[(listOffset + i)]] * 10, 139 - jobLevels[selectedStaff][jobOptions[(listOffset + i)]] / 5 * 11, 10, 11);
                    }
                    else
                    {
                        setColor(gg, 255, 55, 55);
                        drawString(gg, texts[1107], 95, i * 16 + 122);
                    }
                }
                // All six rows register touch items, but the rows past jobOptionCount get a null
                // argument.
                MapScreen.drawAndAddItem(gg, 27, i * 16 + 122 - 13, 90, 14, 9, 196608 | i, listOffset + i < jobOptionCount ? ah.a(16) : null);
            }

            game.drawCharacter(gg, 202, 180, staffAppearance[selectedStaff], staffPalette[selectedStaff], frameCount / 3 % 2 + 8, 0);
            // Label plate for label index 26. Its left and right halves are cut from a
            // 72-pixel-wide source so the plate width follows labelWidths[26] + 24.
            drawImage(gg, uiImage, 168 - (labelWidths[26] + 24) / 2, 182, 0, 195, (labelWidths[26] + 24) / 2 + 1, 18);
            drawImage(gg, uiImage, 168 - (labelWidths[26] + 24) / 2 + (labelWidths[26] + 24) - (labelWidths[26] + 24) / 2, 182, 72 - (labelWidths[26] + 24) / 2, 195, (labelWidths[26] + 24) / 2, 18);
            drawImage(gg, labelImage, 168 - (labelWidths[26] + 24) / 2 + 12, 186, labelX[26], labelY[26], labelWidths[26], 10);
        }

        if (screenId == 27)
        {
            // i stays -1 unless the animation has finished, which selects label 21 below.
            int i = -1;
            // Both counters advance only once they have been started elsewhere by setting them
            // above zero.
            if ((animStep > 0) && (!gg.f())) animStep += 1;
            if ((scoreStep > 0) && (!gg.f())) { scoreStep += 1;
            }

            drawHeader(gg, 220, 170, 11, texts[1541]);

            drawFrame(gg, 17, 85, 219, 195);

            setColor(gg, 30, 30, 30);
            drawAlignedString(gg, h.a(texts[1069], staffNames[selectedStaff]), 120, 82, -1);

            if (animFinished == 1) {
                if (!gg.f()) scoreStep += 1;
                // When finished, scoreStep / 20 % 2 * 2 + 17 switches between poses 17 and 19
                // every 20 steps.
                game.drawCharacter(gg, 64, 124, staffAppearance[selectedStaff], staffPalette[selectedStaff], scoreStep / 20 % 2 * 2 + 17, 0); } else {
                game.drawCharacter(gg, 64, 124, staffAppearance[selectedStaff], staffPalette[selectedStaff], frameCount / 6 % 2 + 8, 0);
            }
            drawImage(gg, jobImage, 44, 124, staffJobs[selectedStaff] % 4 * 42, staffJobs[selectedStaff] / 4 * 30, 42, 30);

            setColor(gg, 60, 100, 200);
            int it;
            if (animStep != 0) {
                it = (animStep - 1) * 2;
                if (it > 12)
                    it = 12;
                if (animFinished == 1)
                    i = 21;
                else
                    drawImage(gg, uiImage, 36, 112 - it / 2, 15, 161, 52, it);
                setColor(gg, 241, 248, 240);
                fillRect(gg, 98, 98, 112, 64);

                for (int i1 = 0; i1 < 4; i1++) {
                    drawImage(gg, uiImage, 100, (i1 + 1) * 16 + 98 - 14, i1 * 15 + 54, 95, 14, 14);

                    drawImage(gg, uiImage, 117, (i1 + 1) * 16 + 98 - 14 + 3, 168, i1 * 10 + 50, 46, 10);
                }

                if (animStep == 2) if (!gg.f()) {
                        game.playSound(1, 0);
                    }
                setColor(gg, 30, 30, 30);
                for (int i1 = 0; i1 < 4; i1++) {
                    // Each stat is revealed 20 steps apart: the change amount slides in after 20 *
                    // i + 20 steps, and the new value replaces the old after a further 10.
                    if (animStep > 20 * i1 + 30)
                        drawAlignedString(gg, getStatWithChange(selectedStaff, i1, staffJobs[selectedStaff], statChanges[i1]) + "", 184, (i1 + 1) * 16 + 97, 1);
                    else
                        drawAlignedString(gg, getStat(selectedStaff, i1) + "", 184, (i1 + 1) * 16 + 97, 1);
                }
                for (int i1 = 0; i1 < 4; i1++) {
                    if (animStep > 20 * i1 + 20) {
                        String strr = "" + statChanges[i1];
                        if (statChanges[i1] < 0) {
                            if (animStep == 20 * i1 + 20 + 1)
                                if (!gg.f()) {
                                    game.playSound(1, 4);
                                }
                            setColor(gg, 255, 30, 30);
                        } else if (statChanges[i1] > 0) {
                            if (animStep == 20 * i1 + 20 + 1)
                                if (!gg.f()) {
                                    game.playSound(1, 3);
                                }
                            setColor(gg, 30, 30, 255);
                            strr = "+" + statChanges[i1];
                        }
                        else {
                            if (animStep == 20 * i1 + 20 + 1)
                                if (!gg.f()) {
                                    game.playSound(1, 4);
                                }
                            setColor(gg, 30, 30, 30);
                        }
                        // The change text slides 2 pixels per step, up to 12 pixels, inside a
                        // 15-pixel clip.
                        it = (animStep - (20 * i1 + 20) - 1) * 2;
                        if (it > 12)
                            it = 12;
                        setClip(gg, 20, (i1 + 1) * 16 + 97 - 12 - 2, 200, 15);
                        drawString(gg, strr, 190, (i1 + 1) * 16 + 97 - 12 + it);
                        setClip(gg, 0, 0, 240, 240);
                    }

                }

                if (animStep < 48) {
                    drawImage(gg, effectImage, 60, 123, animStep / 4 % 4 * 24 + 0, 0, 24, 32);
                }

            }

            if (animStep > 100) {
                it = (animStep - 100 - 1) * 2;
                if (it > 12)
                    it = 12;
                if (animStep > 118) {
                    setColor(gg, 159, 189, 255);
                    fillRect(gg, 88, 197, 64, 14);

                    setColor(gg, 30, 30, 30);
                    drawAlignedString(gg, texts[1916], 120, 210, -1);

                    if (!gg.f())
                        animFinished = 1;
                    MapScreen.createItem(2, 0, 0, 240, 240);
                }

                setClip(gg, 20, 172, 200, 15);

                setColor(gg, 30, 30, 30);
                // The displayed range runs from 100% to 120% of staffValues. The int multiply
                // happens before the cast to long.
                String qss = formatMoney((long) (staffValues[selectedStaff] * 100 / 100)) + "\t" + formatMoney((long) (staffValues[selectedStaff] * 120 / 100));
                String brks = h.a(texts[1145], qss);
                drawAlignedString(gg, brks, 120, 174 + it, -1);
                setClip(gg, 0, 0, 240, 240);
            }
            else if (animStep > 1) {
                setColor(gg, 60, 100, 200);
                String qss = jobNames[staffJobs[selectedStaff]] + "\t" + (jobLevels[selectedStaff][staffJobs[selectedStaff]] + 1);
                String brks = h.a(texts[1142], qss);
                drawAlignedString(gg, brks, 120, 186, -1);
            }

            if (i >= 0) {
                drawImage(gg, uiImage, 62 - (labelWidths[i] + 24) / 2, 103, 0, 195, (labelWidths[i] + 24) / 2 + 1, 18);
                drawImage(gg, uiImage, 62 - (labelWidths[i] + 24) / 2 + (labelWidths[i] + 24) - (labelWidths[i] + 24) / 2, 103, 72 - (labelWidths[i] + 24) / 2, 195, (labelWidths[i] + 24) / 2, 18);
                drawImage(gg, labelImage, 62 - (labelWidths[i] + 24) / 2 + 12, 107, labelX[i], labelY[i], labelWidths[i], 10);
                drawImage(gg, uiImage, 60, 119, 95, 0, 5, 4);
            }

        }

        if (screenId == 28)
        {
            drawHeader(gg, 218, 170, 11, texts[1771]);

            drawFrame(gg, 18, 85, 220, 179);

            MapScreen.drawAndAddItem(gg, 220, 86, 0, 91, 12, 327680, ah.a(new int[] { 5, entryCount }));

            setColor(gg, 159, 189, 255);
            // Highlight for the cursor row; rows start at y=106 and are 16 pixels apart.
            fillRect(gg, 27, cursor * 16 + 106 - 13, 186, 14);

            setColor(gg, 60, 100, 200);
            drawString(gg, texts[1146], 31, 82);
            drawString(gg, texts[1147], 185, 82);

            for (int i = 0; i < 5; i++) {
                if (listOffset + i < entryCount) {
                    setColor(gg, 70, 50, 90);
                    drawString(gg, productNames[orderProducts[entryIndices[(listOffset + i)]]], 31, i * 16 + 106);

                    drawAlignedString(gg, formatMoney((long) orderPrices[entryIndices[(listOffset + i)]]), 209, i * 16 + 106, 1);
                }
                MapScreen.drawAndAddItem(gg, 27, i * 16 + 106 - 13, 186, 14, 9, 196608 | i, listOffset + i < entryCount ? ah.a(16) : null);
            }

            if (listOffset + cursor < entryCount) {
                setColor(gg, 60, 100, 200);
                drawString(gg, texts[1077], 29, 194);
                drawString(gg, texts[1147], 29, 211);

                setColor(gg, 30, 30, 30);
                drawAlignedString(gg, h.a(texts[1055], String.valueOf(orderAmounts[entryIndices[(listOffset + cursor)]])), 101, 194, 1);

                drawAlignedString(gg, formatMoney((long) orderPrices[entryIndices[(listOffset + cursor)]]), 101, 211, 1);

                int it = 0;
                for (int i = 0; i < 4; i++) {
                    // Only positive bonuses are listed, packed into consecutive 17-pixel rows
                    // counted by it. Up to three digits are drawn from right to left.
                    if (orderBonuses[entryIndices[(listOffset + cursor)]][i] > 0) {
                        drawImage(gg, uiImage, 110, it * 17 + 179, i * 18 + 132, 111, 18, 18);

                        drawImage(gg, uiImage, 132, it * 17 + 182 + 1, 120, i * 11 + 50, 48, 11);

                        drawImage(gg, uiImage, 200, it * 17 + 183, orderBonuses[entryIndices[(listOffset + cursor)]][i] % 10 * 10, 139, 10, 11);

                        if (orderBonuses[entryIndices[(listOffset + cursor)]][i] >= 10)
                            drawImage(gg, uiImage, 191, it * 17 + 183, orderBonuses[entryIndices[(listOffset + cursor)]][i] / 10 % 10 * 10, 139, 10, 11);
                        if (orderBonuses[entryIndices[(listOffset + cursor)]][i] >= 100)
                            drawImage(gg, uiImage, 182, it * 17 + 183, orderBonuses[entryIndices[(listOffset + cursor)]][i] / 100 % 10 * 10, 139, 10, 11);
                        it++;
                    }
                }
            }

        }

        if (screenId == 29) {
            drawMenu(gg, new String[] { texts[1774], texts[1566], texts[1567] }, menuIndex * 25 + 25, cursor, 75);
        }

        drawScreen2(gg);
    }

    final Main game;
}
