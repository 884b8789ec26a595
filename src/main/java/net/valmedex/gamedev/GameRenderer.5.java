package net.valmedex.gamedev;

import game.map.MapScreen;

import java.io.IOException;

import ralrarex.android.util.StringUtil;
import ralrarex.android.ui.Graphics;
import ralrarex.android.ui.ScreenView;
import ralrarex.android.ui.TouchAction;

public final class GameRenderer {
    final Main game;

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
            Main.drawImage(g, game.frameImage, 19, 86, 0, 0, 201, 109);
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

            Main.drawImage(g, game.frameImage, 40, 94, 0, 109, 165, 18);
            Main.drawImage(g, game.frameImage, 40, 117, 0, 109, 165, 18);
            Main.drawImage(g, game.frameImage, 40, 140, 0, 109, 165, 18);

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
                if (Main.timer == 1 && !g.isReplaying())
                {
                    game.playSound(1, 8);
                }
            }

            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, StringUtil.format(Main.texts[1069], Main.staffNames[Main.selectedStaff]), 120, 82, -1);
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
                    MapScreen.drawAndAddItem(g, 22, row * 16 + 106 - 13, 113, 14, 8, 196608 | row, (Main.listOffset + row < Main.listSize)?TouchAction.of(16):null);
                }

                game.drawStaffCharacter(g, 154, 164, Main.staffHead[Main.selectedStaff], Main.staffBody[Main.selectedStaff], Main.frameCount / 3 % 2 + 4, 0);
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
                if(!g.isReplaying()) {
                    ++Main.timer;
                }

                if(!g.isReplaying()) {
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
                if(Main.timer == 64 && !g.isReplaying()) {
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
                    if(Main.timer == 87 && !g.isReplaying()) {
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
                        if (!g.isReplaying())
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
                    game.drawStaffCharacter(g, 52, 128, Main.staffHead[Main.selectedStaff], Main.staffBody[Main.selectedStaff], 17, 0);
                } else if(balloon == 23) {
                    game.drawStaffCharacter(g, 52, 128, Main.staffHead[Main.selectedStaff], Main.staffBody[Main.selectedStaff], 18, 0);
                } else {
                    game.drawStaffCharacter(g, 52, 128, Main.staffHead[Main.selectedStaff], Main.staffBody[Main.selectedStaff], Main.frameCount / 6 % 2 + 8, 0);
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
                    Main.drawAlignedString(g, StringUtil.format(Main.texts[1593], Main.itemNames[Main.usedItem]), 120, 186, -1);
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

                if(!g.isReplaying()) {
                    ++Main.timer;
                }

            } else if(Main.page == 1) {
                Main.drawWindow(g, 218, 170, 11, Main.texts[2035]);
            }

            // The clamp runs once, on the first counted tick, so later frames see bonuses already
            // fitted to the 0..999 range.
            if(!g.isReplaying() && Main.timer == 1) {

                if (!g.isReplaying())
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
            Main.drawAlignedString(g, StringUtil.format(Main.texts[2060], summary), 120, 82, -1);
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
                    Main.drawAlignedString(g, "+ " + StringUtil.format(Main.texts[1052], String.valueOf(total)), 210, 210, 1);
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
            if (18 - (Main.timer - 43) < 0 && !g.isReplaying())
                Main.finished = 1;

            // The continue marker appears from tick 67 and blinks on an 8-tick cycle by switching
            // between height 0 and height 3.
            if(18 - (Main.timer - 43) < -5) {
                Main.drawImage(g, Main.uiImage, 212, 206, 60, 0, 6, Main.timer / 8 % 2 * 3);
            }

            MapScreen.createFullScreenItem(4);
        }

        if(Main.screenId == 50) {
            Main.drawWindow(g, 218, 170, 11, Main.texts[2031] + (Main.tab + 1) + "/5");
            MapScreen.placeSprite(g, Main.uiImage, 30 - Main.frameCount / 2 % 3, 50, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2 % 3 + 206, 50, 16, 4, 8, 1, 1);
            Main.setColor(g, 30, 30, 30);
            Main.drawString(g, Main.texts[2030], 38, 82);
            Main.drawString(g, Main.texts[Main.tab + 1350], 152, 82);
            Main.drawPanel(g, 18, 85, 220, 195);

            for(int entry = 0; entry < 5; ++entry) {

                // Only the first entryCount[tab] rows are drawn, at most five. The entries
                // themselves do not limit the count.
                if(Main.entryCount[Main.tab] > entry) {
                    // Tabs 0, 1 and 3 share one icon, while tabs 2 and 4 each have their own.
                    // Other tab values draw no icon.
                    if(Main.tab == 0 || Main.tab == 1 || Main.tab == 3) {
                        Main.drawImage(g, Main.spriteImage, 30, entry * 18 + 112 - 12 - 4, 16, 176, 16, 17);
                    } else if(Main.tab == 2) {
                        Main.drawImage(g, Main.spriteImage, 30, entry * 18 + 112 - 12 - 4, 32, 176, 16, 17);
                    } else if(Main.tab == 4) {
                        Main.drawImage(g, Main.spriteImage, 30, entry * 18 + 112 - 12 - 4, 0, 176, 16, 17);
                    }

                    Main.setColor(g, 60, 100, 200);
                    Main.drawAlignedString(g, StringUtil.format(Main.texts[1594], String.valueOf(Main.entryRanks[Main.tab][entry])), 90, entry * 18 + 112, 1);
                    Main.setColor(g, 30, 30, 30);
                    // Clip at x=212 so long names stay inside the panel border.
                    Main.setClip(g, 0, 0, 212, 240);
                    Main.drawString(g, Main.entryNames[Main.tab][entry], 96, entry * 18 + 112);
                    Main.setClip(g, 0, 0, 240, 240);
                }
            }

            Main.setColor(g, 30, 30, 30);
            if(Main.entryCount[Main.tab] == 0) {
                Main.drawAlignedString(g, Main.texts[2029], 120, 210, -1);
                Main.setColor(g, 60, 100, 200);
                // Texts 1800 + tab*2 and the text after it form a two-line hint for each tab. Both
                // lines are shown only when the tab is empty.
                Main.drawAlignedString(g, Main.texts[Main.tab*2+1800], 120, 138, -1);
                Main.drawAlignedString(g, Main.texts[Main.tab*2+1800+1], 120, 154, -1);
            } else {
                Main.drawAlignedString(g, StringUtil.format(Main.texts[1595], String.valueOf(Main.entryCount[Main.tab])), 120, 210, -1);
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
                if (!game.touchAreas.hasGroup(10) || game.touchAreas.hasArea(10, 196608 | param))
                    MapScreen.createItemAt(10, param / 4 * 112 + 36, param % 4 * 32 + 94 - 9, 60, 11, 196608 | param, TouchAction.defaultAction());
            }

            // Cursor 0..7 selects a param and gets the left/right arrows. Any higher value means
            // the confirm button.
            if(Main.cursor <= 7) {
                int[][] arrowLayout = new int[][]{{30, 8, 12, 12}, {10, 16, 12, 12}};
                // The arrow touch layout is mirrored for the right column.
                if(Main.cursor / 4 != 0) {
                    arrowLayout = new int[][]{{12, 10, 12, 12}, {10, 30, 12, 12}};
                }

                MapScreen.placeSpriteWithLayout(g, Main.uiImage, Main.cursor / 4 * 112 + 35 - 9 - Main.frameCount / 2 % 2, Main.cursor % 4 * 32 + 86, 20, 0, 4, 8, 4, 21, TouchAction.of(1), arrowLayout[0]);
                MapScreen.placeSpriteWithLayout(g, Main.uiImage, Main.cursor / 4 * 112 + 35 + 68 + Main.frameCount / 2 % 2, Main.cursor % 4 * 32 + 86, 16, 0, 4, 8, 4, 22, TouchAction.of(1), arrowLayout[1]);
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
            // Zero uses a separate glyph row. For values of 10 and above the tens digit is drawn
            // twice, at x=171 and x=163, and hundreds are not shown.
            if(Main.points == 0) {
                Main.drawImage(g, Main.uiImage, 180, 47, Main.points % 10 * 10, 150, 10, 11);
            } else {
                Main.drawImage(g, Main.uiImage, 180, 47, Main.points % 10 * 10, 139, 10, 11);
                if(Main.points >= 10) {
                    Main.drawImage(g, Main.uiImage, 171, 47, Main.points / 10 % 10 * 10, 139, 10, 11);
                    Main.drawImage(g, Main.uiImage, 163, 47, Main.points / 10 % 10 * 10, 139, 10, 11);
                }
            }

            Main.setColor(g, 30, 30, 30);
            Main.drawAlignedString(g, Main.texts[1093], 184, 227, -1);
            // The confirm touch area is added only while group 10 is absent.
            if(!game.touchAreas.hasGroup(10)) {
                MapScreen.createItemWithOffset(2, 158, 214, 52, 14, 196616);
            }
        }

        if(Main.screenId == 52) {
            Main.drawWindow(g, 218, 150, 11, StringUtil.format(Main.texts[1597], Main.eventNames[Main.eventIndex[Main.selectedEvent]]));
            Main.drawImage(g, game.frameImage, 20, 82, 0, 30, 201, 79);
            Main.drawImage(g, game.frameImage, 20, 82, 0, 0, 201, 1);
            Main.setClip(g, 20, 83, 199, 77);
            game.drawCharacter(g, 58, 138, 10, 15, Main.frameCount / 3 % 2 + 4);
            game.drawCharacter(g, 82, 138, Main.staffHead[0], Main.staffBody[0], 5 - Main.frameCount / 3 % 2);
            game.drawCharacter(g, 143, 138, Main.eventHead[Main.eventIndex[Main.selectedEvent]], Main.eventBody[Main.eventIndex[Main.selectedEvent]], Main.frameCount / 3 % 2 + 8);
            Main.setClip(g, 0, 0, 240, 240);

            Main.setColor(g, 0, 0, 128);
            // Main.timer is shown as a number here, and this block never advances it.
            Main.drawAlignedString(g, StringUtil.format(Main.texts[2026], String.valueOf(Main.timer)), 120, 178, -1);

            Main.drawImage(g, game.frameImage, 40, 92, 0, 109, 165, 18);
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
            if(!g.isReplaying()) {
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
                Main.drawAlignedString(g, StringUtil.format(Main.texts[2024], summary), 120, 82, -1);
            } else {
                summary = game.gameTitle + "\t" + Main.formatNumber((long)total);
                Main.drawAlignedString(g, StringUtil.format(Main.texts[2060], summary), 120, 82, -1);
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
            Main.drawImage(g, game.frameImage, 19, 86, 0, 0, 201, 109);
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

            Main.drawImage(g, game.frameImage, 40, 94, 0, 109, 165, 18);
            Main.drawImage(g, game.frameImage, 40, 117, 0, 109, 165, 18);
            Main.drawImage(g, game.frameImage, 40, 140, 0, 109, 165, 18);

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
            // tab 0 or 1 selects one of two buttons 72 px apart, and the highlight and arrow
            // follow it.
            Main.fillRect(g, Main.tab * 72 + 60 - 2, 197, 52, 14);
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
            Main.drawAlignedString(g, StringUtil.format(Main.texts[1769], String.valueOf(Main.repeatCount)), 72, 186, -1);
            Main.drawImage(g, Main.uiImage, Main.tab * 72 + 108 + 0 - Main.frameCount / 3 % 2 + 0, 200, 66, 0, 16, 10);
        }

        if(Main.screenId == 100 && Main.overlayMode == 0) {
            Main.drawWindow(g, 180, 140, 0, Main.texts[1941] + " " + (Main.tab + 1) + "/2");
            MapScreen.placeSprite(g, Main.uiImage, 42 - Main.frameCount / 2 % 3, 55, 20, 4, 8, 1, -1);
            MapScreen.placeSprite(g, Main.uiImage, Main.frameCount / 2 % 3 + 192, 55, 16, 4, 8, 1, 1);

            game.drawCharacter(g, 45, 72, 32, 20, 4);
            game.drawCharacter(g, 179, 69, 33, 24, 8);

            Main.drawPanel(g, 39, 93, 201, 182);
            Main.drawImage(g, Main.uiImage, 110, 102, 208, 148, 21, 15);
            Main.setColor(g, 60, 100, 200);
            Main.drawAlignedString(g, Main.texts[Main.tab + 1784], 120, 87, -1);
            Main.setColor(g, 0, 0, 60);
            // A record value of 0 shows a placeholder text instead of the stored name. Tab 0 is
            // formatted as a count and other tabs as a value.
            if(Main.recordValues[Main.tab] == 0) {
                Main.drawAlignedString(g, Main.texts[1192], 120, 138, -1);
            } else {
                Main.drawAlignedString(g, Main.recordNames[Main.tab], 120, 138, -1);
            }

            Main.setColor(g, 200, 100, 60);
            if(Main.tab == 0) {
                Main.drawAlignedString(g, Main.formatCount((long)Main.recordValues[Main.tab]), 180, 164, 1);
            } else {
                Main.drawAlignedString(g, Main.formatValue((long)Main.recordValues[Main.tab]), 180, 164, 1);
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
            Main.drawAlignedString(g, Main.texts[Main.tab + 1550], 120, 99, -1);

            Main.setColor(g, 159, 189, 255);
            // Save-slot rows are 50 px apart, and tab selects the highlighted slot.
            Main.fillRect(g, 80, Main.tab * 50 + 100 + 10, 96, 14);
            Main.drawImage(g, Main.uiImage, Main.frameCount / 3 % 2 + 174, Main.tab * 50 + 100 + 12, 66, 0, 16, 10);
            Main.drawImage(g, Main.uiImage, 34, 107, 216, 0, 27, 22);
            Main.drawImage(g, Main.uiImage, 38, 159, 132, 129, 18, 18);
            Main.setColor(g, 30, 30, 30);

            for(int slot = 0; slot < 2; ++slot) {
                int y = slot * 50 + 100 + 23;
                String name = slot == 0?Main.slot0Name:Main.slot1Name;
                long time = (long)(slot == 0?Main.slot0Time:Main.slot1Time);
                long money = slot == 0?Main.slot0Money:Main.slot1Money;
                MapScreen.drawAndAddItemWithLayout(g, 80, slot * 50 + 100 + 10, 96, 14, 8, 131072 | slot, TouchAction.of(16), new int[]{240, 240, 10, 35});
                Main.drawAlignedString(g, name, 128, y, -1);

                int turn = (int)time;

                // Slot 0 stores a turn one lower than the one to display, so it is shifted here
                // before the date is computed.
                if(slot == 0)
                    turn += 1;

                // Turn counter as year, month and week
                String date = String.valueOf(turn / 48 + 1) + "\t" + String.valueOf(turn / 4 - (turn / 48)*12 + 1) + "\t" + String.valueOf(turn % 4 + 1);
                date = StringUtil.format(Main.texts[1053], date);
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
}
