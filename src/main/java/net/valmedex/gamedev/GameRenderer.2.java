package net.valmedex.gamedev;

import ralrarex.android.ui.Graphics;
import ralrarex.android.ui.InputHandler;

/**
 * Draws the game's sprites in depth order, together with their speech balloons,
 * progress overlays and bouncing status icons.
 */
public final class GameRenderer {

    /** Owning game instance. */
    final Main game;

    private void drawEntities(Graphics canvas) {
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

        // Counts the regions drawn this frame. Only drawRegion calls made here increment it.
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
                            Main.drawRegion(canvas, Main.uiSheet,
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
                        Main.drawRegion(canvas, sheet,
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
                    Main.drawRegion(canvas, sheet,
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
                        // progress/200 gives the overlay step, and nothing is drawn while it is 0.
                        // Step 1 uses source row stageParams[14], and each further step moves down
                        // by the overlay height [16]. For progress 450, the step is 2 and srcY =
                        // p[14] + p[16].
                        if (Main.objectState[objIndex] == 1 && (Main.objectSlot[objIndex] == 3 || Main.objectSlot[objIndex] == 4 || Main.objectSlot[objIndex] == 7 || Main.objectSlot[objIndex] == 8) && Main.progress[objIndex] / 200 > 0) {
                            // Offsets [11] and [12] must both be positive, otherwise the stage has
                            // no progress overlay.
                            if (Main.stageParams[Main.stageIndex][11] > 0 && Main.stageParams[Main.stageIndex][12] > 0) {
                                InputHandler sheet = Main.sheets[0];
                                Main.drawRegion(canvas, sheet,
                                        Main.spriteX[Main.slotSprite[Main.objectSlot[objIndex]]] + Main.spriteOffsetX[Main.slotSprite[Main.objectSlot[objIndex]]] + Main.stageParams[Main.stageIndex][11],
                                        Main.spriteY[Main.slotSprite[Main.objectSlot[objIndex]]] + Main.spriteOffsetY[Main.slotSprite[Main.objectSlot[objIndex]]] + Main.stageParams[Main.stageIndex][12],
                                        Main.stageParams[Main.stageIndex][13],
                                        Main.stageParams[Main.stageIndex][14] + (Main.progress[objIndex] / 200 - 1) * Main.stageParams[Main.stageIndex][16],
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
                            if (SharedData.instance.hmp_min == null) {
                                // The bounce table is built once and shared. It rises to 24 px at
                                // ticks 9-10 and settles at 19. Later timers reuse the last entry,
                                // so the icon rests 19 px up.
                                SharedData.instance.hmp_min = new int[]{0, 4, 8, 12, 16, 18, 20, 22, 23, 24, 24, 23, 22, 21, 20, 19};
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
                                if (Main.iconTimer[objIndex] < SharedData.instance.hmp_min.length) {
                                    offY = -SharedData.instance.hmp_min[Main.iconTimer[objIndex]];
                                } else {
                                    offY = -SharedData.instance.hmp_min[SharedData.instance.hmp_min.length - 1];
                                }
                                // Type 5 shows two 18x18 frames up to tick 12. Up to tick 21 it
                                // shows three 33x26 effect frames, 7 px left and 4 px higher. Past
                                // tick 21 no region is drawn.
                                if (Main.iconType[objIndex] == 5) {
                                    if (Main.iconTimer[objIndex] <= 8) {
                                        Main.drawRegion(canvas, Main.uiSheet,
                                                x + 2 + numShift,
                                                offY + y + 2,
                                                204, 111, 18, 18);
                                    } else if (Main.iconTimer[objIndex] <= 12) {
                                        Main.drawRegion(canvas, Main.uiSheet,
                                                x + 2 + numShift,
                                                offY + y + 2,
                                                222, 111, 18, 18);
                                    } else if (Main.iconTimer[objIndex] <= 15) {
                                        Main.drawRegion(canvas, Main.effectSheet,
                                                x + 2 + -7 + numShift,
                                                +offY + y + -2,
                                                0, 0, 33, 26);
                                    } else if (Main.iconTimer[objIndex] <= 18) {
                                        Main.drawRegion(canvas, Main.effectSheet,
                                                x + 2 + -7 + numShift,
                                                +offY + y + -2,
                                                33, 0, 33, 26);
                                    } else if (Main.iconTimer[objIndex] <= 21) {
                                        Main.drawRegion(canvas, Main.effectSheet,
                                                x + 2 + -7 + numShift,
                                                +offY + y + -2,
                                                66, 0, 33, 26);
                                    }

                                    Main.drawCallCount++;
                                } else {
                                    // Icon types form a grid 6 cells wide of 18 px cells starting
                                    // at (132,111). Type 7 is column 1, row 1, so its source is
                                    // (150,129).
                                    Main.drawRegion(canvas, Main.uiSheet,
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
                                if (Main.iconTimer[objIndex] - 1 < SharedData.instance.hmp_min.length) {
                                    if (Main.iconTimer[objIndex] - 1 < 0) {
                                        offY2 = -SharedData.instance.hmp_min[0];
                                    } else {
                                        offY2 = -SharedData.instance.hmp_min[Main.iconTimer[objIndex] - 1];
                                    }
                                } else {
                                    offY2 = -SharedData.instance.hmp_min[SharedData.instance.hmp_min.length - 1];
                                }
                                // In modes 0 and 1, the mark and digits appear only for counts
                                // above 1.
                                if (Main.iconCount[objIndex] > 1) {
                                    Main.drawRegion(canvas, Main.uiSheet,
                                            x + 2 + 17 + numShift,
                                            offY2 + y + 2 + 4 + 2,
                                            variant * 14 + 89, 87, 7, 7);
                                    Main.drawCallCount++;
                                    // The digits lag two ticks behind the icon, one more than the
                                    // mark.
                                    int offY1;
                                    if (Main.iconTimer[objIndex] - 2 < SharedData.instance.hmp_min.length) {
                                        if (Main.iconTimer[objIndex] - 2 < 0) {
                                            offY1 = -SharedData.instance.hmp_min[0];
                                        } else {
                                            offY1 = -SharedData.instance.hmp_min[Main.iconTimer[objIndex] - 2];
                                        }
                                    } else {
                                        offY1 = -SharedData.instance.hmp_min[SharedData.instance.hmp_min.length - 1];
                                    }
                                    // The ones digit comes from a 7 px digit strip at x=168.
                                    // iconType 4 selects the second row (variant 1), both for the
                                    // digits and for the mark column.
                                    Main.drawRegion(canvas, Main.uiSheet,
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
                                        Main.drawRegion(canvas, Main.uiSheet,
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
                                if (Main.iconTimer[objIndex] < SharedData.instance.hmp_min.length) {
                                    offY = -SharedData.instance.hmp_min[Main.iconTimer[objIndex]];
                                } else {
                                    offY = -SharedData.instance.hmp_min[SharedData.instance.hmp_min.length - 1];
                                }
                                Main.drawRegion(canvas, Main.uiSheet,
                                        x + 2 + numShift - 2,
                                        offY + y + 2,
                                        Main.iconType[objIndex]
                                                % 6 * 18 + 132, Main.iconType[objIndex] / 6 * 18 + 111,
                                        18, 18);
                                Main.drawCallCount++;
                                // In these modes the mark and the digits share a single two-tick
                                // lag.
                                int offY2;
                                if (Main.iconTimer[objIndex] - 2 < SharedData.instance.hmp_min.length) {
                                    if (Main.iconTimer[objIndex] - 2 < 0) {
                                        offY2 = -SharedData.instance.hmp_min[0];
                                    } else {
                                        offY2 = -SharedData.instance.hmp_min[Main.iconTimer[objIndex] - 2];
                                    }
                                } else {
                                    offY2 = -SharedData.instance.hmp_min[SharedData.instance.hmp_min.length - 1];
                                }
                                Main.drawRegion(canvas, Main.uiSheet,
                                        x + 2 + 17 + numShift,
                                        y + offY2 + 2 + 4 + 2,
                                        variant * 14 + 89, 87, 7, 7);
                                Main.drawCallCount++;
                                Main.drawRegion(canvas, Main.uiSheet,
                                        x + 2 + (2 + 15 + numWidth + numShift),
                                        y + offY2 + 2 + 4,
                                        Main.iconCount[objIndex]
                                                % 10 * 7 + 168, variant * 10 + 91,
                                        7,
                                        10);
                                Main.drawCallCount++;
                                if (Main.iconCount[objIndex] >= 10) {
                                    Main.drawRegion(canvas, Main.uiSheet,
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
                    Main.drawRegion(canvas, Main.uiSheet,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] / 2
                                    - (Main.speechWidth[speech] + 24) / 2,
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 21,
                            0, 195,
                            (Main.speechWidth[speech] + 24) / 2 + 1, 18);
                    Main.drawCallCount++;
                    // Starts at left + total - half, so an odd total leaves no gap. The extra
                    // pixel of the left half overlaps this half.
                    Main.drawRegion(canvas, Main.uiSheet,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] / 2
                                    - (Main.speechWidth[speech] + 24) / 2 + (Main.speechWidth[speech] + 24) - (Main.speechWidth[speech] + 24) / 2,
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 21,
                            72 - (Main.speechWidth[speech] + 24) / 2, 195,
                            (Main.speechWidth[speech] + 24) / 2, 18);
                    Main.drawCallCount++;
                    // The message text is inset 12 px, which is half of the 24 px padding, and 4
                    // px down. Text rows are 10 px tall.
                    Main.drawRegion(canvas, Main.speechSheet,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] / 2
                                    - (Main.speechWidth[speech] + 24) / 2 + 12,
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 21 + 4,
                            Main.speechSrcX[speech], Main.speechSrcY[speech], Main.speechWidth[speech], 10);
                    Main.drawCallCount++;
                    // The 5x4 tail is centred on the sprite (-2) at the bottom of the 18 px
                    // balloon (+16).
                    Main.drawRegion(canvas, Main.uiSheet,
                            Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]] + Main.spriteWidth[Main.drawOrder[slot]] / 2 - 2,
                            Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]] - 21 + 16,
                            95, 0, 5, 4);
                    Main.drawCallCount++;
                }
                // The character is drawn after its balloon. This call does not add to
                // drawCallCount.
                game.drawCharacter(canvas,
                        Main.spriteX[Main.drawOrder[slot]] + Main.spriteOffsetX[Main.drawOrder[slot]],
                        Main.spriteY[Main.drawOrder[slot]] + Main.spriteOffsetY[Main.drawOrder[slot]],
                        Main.characterType[objIndex], Main.characterFrame[objIndex],
                        Main.spriteFacing[Main.drawOrder[slot]]);
            }
        }
    }

}
