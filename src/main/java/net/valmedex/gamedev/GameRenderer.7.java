package net.valmedex.gamedev;

import game.map.HudState;
import game.LoadingThread;
import game.map.MapScreen;

import java.io.IOException;
import java.lang.reflect.Array;

import ralrarex.android.ui.Canvas;
import ralrarex.android.ui.InputPoller;
import ralrarex.android.ui.UiAction;
import ralrarex.android.util.StringUtil;
import ralrarex.input.KeyToggles;

/**
 * Draws the current scene each frame and keeps the pending and current input ids.
 */
public final class GameRenderer {

    private int pageIndex;
    private int currentId;
    final Main game;

    /**
     * Renders one frame. Counters that advance per frame, such as titleFrame, ceremonyFrame and
     * popupScale, only change when the canvas is not on its second pass, so drawing the same frame
     * twice does not speed up any animation.
     */
    public final void render(Canvas u1) throws IOException {
        Runtime.getRuntime();
        // renderBusy keeps a frame from being drawn while another is still in progress. It is set
        // to 1 here and cleared after the block, so a nested or concurrent call skips straight to
        // the debug readout.
        if (Main.renderBusy == 0) {
            Main.renderBusy = 1;
            if (!u1.isSecondPass()) {
                // While loadState is 0, only the loading screen is drawn and the method returns.
                // The loader thread is started once and reused on later frames.
                if (Main.loadState == 0) {
                    if (game.loaderThread == null) {
                        game.loaderThread = new LoadingThread();
                        game.loaderThread.start();
                    }
                    if (game.loaderThread != null && Main.loadingImage != null) {
                        game.drawLoading(u1);
                    }
                    // This early return skips the reset of renderBusy at the end, so renderBusy
                    // stays 1 until something outside this method clears it.
                    return;
                }
                // Once loadState reaches 1, the reference to the finished loader is dropped. Its
                // creation branch above is skipped for good, because loadState is no longer 0.
                if (Main.loadState == 1 && game.loaderThread != null) {
                    game.loaderThread = null;
                }
            }
            InputPoller.getInstance().getWidth();
            InputPoller.getInstance().getHeight();
            // Every scene starts from the full 240 by 240 clip, and later steps narrow it as they
            // need.
            Main.setClip(u1, 0, 0, 240, 240);
            if (Main.scene == 5) {
                // On entering the title scene, lastMenu is set to -1 so the full redraw condition
                // below holds on this first frame.
                if (Main.lastScene != Main.scene && !u1.isSecondPass()) {
                    Main.lastMenu = -1;
                }
                // The title is only redrawn while its own menu is open, when the menu has changed,
                // or when a popup is on top. Otherwise the last drawn image stays on screen.
                if (Main.menu == 0 || Main.lastMenu != Main.menu || Main.popupOpen != 0) {
                    if (Main.menu == 0 && !u1.isSecondPass()) {
                        Main.titleFrame++;
                    }
                    Main.drawImage(u1, game.backgroundImage, 0, 0, 0, 0, 240, 240);
                    MapScreen.placeSprite(u1, game.titleImage, 68, 148, 0, 104, 22, 0, 0);
                    MapScreen.placeSprite(u1, game.titleImage, 68, 176, 0, 104, 22, 0, 1);
                    MapScreen.placeSprite(u1, game.titleImage, 68, 204, 0, 104, 22, 0, 2);
                    // Title bob: one step every 8 frames through 11 entries, so a full cycle takes
                    // 88 frames. The vertical offset is 16 plus a value from 0 to 2.
                    int st_anim = Main.titleFrame / 8 % 11;
                    int _rc = (new int[]{0, 0, 0, 1, 1, 2, 2, 2, 2, 1, 1})[st_anim] + 16;
                    Main.drawImage(u1, game.titleImage, 0, _rc, 0, 22, 240, 120);
                    Main.drawImage(u1, game.titleImage, 185, _rc + 28, 0, 142, 13, 26);
                    Main.drawImage(u1, game.titleImage, 210, _rc + 27, 13, 142, 17, 26);
                    int[] alastnanim = {0, 0, 1, 2, 3, 4, 5, 4, 3, 2, 1};
                    // This sprite steps every 4 frames through a frame list that goes 0 to 5 and
                    // back. Each frame is 30 pixels wide, starting at x 51 in the sheet.
                    Main.drawImage(u1, game.titleImage, 10, _rc + 89, alastnanim[Main.titleFrame / 4 % alastnanim.length] * 30 + 51, 142, 30, 23);
                    if (Main.menu == 0) {
                        // The cursor highlight and the blinking arrow follow the 28 pixel row
                        // pitch of the three buttons placed above, which sit at y 148, 176 and
                        // 204.
                        Main.drawImage(u1, game.titleImage, 68, Main.cursor * 28 + 148, 104, 0, 104, 22);
                        Main.drawImage(u1, Main.uiImage, Main.titleFrame / 6 % 2 + 162, Main.cursor * 28 + 153, 66, 0, 16, 10);
                    }
                    for (int i = 0; i < 3; i++) {
                        Main.setColor(u1, 190, 247, 243);
                        if (Main.menu == 0 && Main.cursor == i) {
                            Main.setColor(u1, 114, 51, 15);
                        }
                        // Three consecutive labels start at text index 1457. The text baseline is
                        // the row top plus 17.
                        Main.drawTextAligned(u1, Main.texts[1457 + i], 120, ((i * 28) + 148) + 17, -1);
                    }
                    // buildFlags[0] above 0 shows the label at text 1460 followed by a fixed
                    // suffix in red.
                    if (Main.buildFlags[0] > 0) {
                        Main.setColor(u1, 255, 0, 0);
                        Main.drawText(u1, Main.texts[1460] + "103", 8, 14);
                    }
                    if (Main.buildFlags[0] == 1) {
                        MapScreen.createItem(4, 0, 0, 240, 20);
                    }
                }
            } else if (Main.scene == 3) {
                Main.setColor(u1, 0, 0, 0);
                Main.fillRect(u1, 0, 0, 240, 240);
                Main.drawImage(u1, game.eventImage, 0, 35, 0, 0, 240, 170);
                Main.setColor(u1, 255, 255, 255);
                // ceremonyType 0 puts a staff name into the heading. Any other type shows a year
                // number, where week / 48 + 1 makes weeks 0 to 47 year 1.
                if (Main.ceremonyType == 0) {
                    Main.drawTextAligned(u1, StringUtil.replaceTokens(Main.texts[1461], game.labelOf(Main.awardStaff[Main.awardIndex])), 120, 24, -1);
                } else {
                    Main.drawTextAligned(u1, StringUtil.replaceTokens(Main.texts[1462], String.valueOf((Main.week / 48) + 1)), 120, 24, -1);
                }
                if (!u1.isSecondPass()) {
                    Main.ceremonyFrame++;
                }
                Main.setColor(u1, 255, 255, 255);
                // From phase 1 onward, the category title is framed by two 16 by 17 icons, each
                // placed 22 and 6 pixels outside half the text width. The icon column is 0 for
                // category 4, 2 for category 2 and 1 for all others.
                if (Main.ceremonyPhase > 0) {
                    int _rc;
                    if (Main.awardCategory == 4) {
                        _rc = 0;
                    } else if (Main.awardCategory == 2) {
                        _rc = 2;
                    } else {
                        _rc = 1;
                    }
                    Main.drawImage(u1, Main.ceremonyImage, (120 - (Main.font.stringWidth(Main.texts[1350 + Main.awardCategory]) / 2)) - 22, 58, 0 + (_rc * 16), 176, 16, 17);
                    Main.drawImage(u1, Main.ceremonyImage, (Main.font.stringWidth(Main.texts[1350 + Main.awardCategory]) / 2) + 120 + 6, 58, 0 + (_rc * 16), 176, 16, 17);
                    Main.drawTextAligned(u1, Main.texts[1350 + Main.awardCategory], 120, 74, -1);
                }
                // During phase 2, a random candidate is chosen every 4th ceremony frame, giving
                // the roulette effect. Main.random is expected to return an index below
                // candidateCount.
                if (Main.ceremonyPhase == 2) {
                    if (Main.ceremonyFrame % 4 == 0) {
                        Main.rouletteIndex = Main.random(Main.candidateCount);
                    }
                    Main.drawTextAligned(u1, StringUtil.replaceTokens(Main.texts[71], Main.candidateNames[Main.rouletteIndex]), 120, 94, -1);
                }
                if (Main.ceremonyPhase >= 3) {
                    if (!u1.isSecondPass()) {
                        Main.revealFrame++;
                    }
                    // The winner text fades in at 20 per frame and is capped at 255, so it is
                    // fully white from frame 13 on.
                    int lstartanimstep = Main.revealFrame * 20;
                    if (lstartanimstep > 255) {
                        lstartanimstep = 255;
                    }
                    Main.setColor(u1, lstartanimstep, lstartanimstep, lstartanimstep);
                    // A winner id of 0 or more indexes productNames and is shown with the player's
                    // company. A negative id maps to candidate index -id - 1, so -1 is candidate
                    // 0.
                    if (Main.winners[Main.awardCategory] >= 0) {
                        Main.drawTextAligned(u1, StringUtil.replaceTokens(Main.texts[71], Main.productNames[Main.winners[Main.awardCategory]]), 120, 94, -1);
                        Main.drawTextAligned(u1, game.companyName, 120, 114, -1);
                    } else {
                        // negative winner ids refer to rival candidates
                        int candidate = -Main.winners[Main.awardCategory] - 1;
                        Main.drawTextAligned(u1, StringUtil.replaceTokens(Main.texts[71], Main.candidateNames[candidate]), 120, 94, -1);
                        Main.drawTextAligned(u1, Main.candidateTitles[candidate], 120, 114, -1);
                    }
                }
                // The message fades in at 26 per frame, so it reaches 255 on frame 10.
                int lnamex = Main.ceremonyFrame * 26;
                if (lnamex > 255) {
                    lnamex = 255;
                }
                Main.setColor(u1, lnamex, lnamex, lnamex);
                // A message without "<br>" is drawn as a single line at y 228. Otherwise each part
                // gets its own line, 15 pixels apart, starting at y 221.
                String[] softKeysAM310 = StringUtil.split(Main.ceremonyMessage, "<br>");
                if (softKeysAM310.length == 1) {
                    Main.drawTextAligned(u1, Main.ceremonyMessage, 120, 228, -1);
                } else {
                    for (int kll = 0; kll < softKeysAM310.length; kll++) {
                        Main.drawTextAligned(u1, softKeysAM310[kll], 120, (kll * 15) + 221, -1);
                    }
                }
                // trophyFrame is a counter that only runs once it has been set above 0. The panel
                // brightens over 14 frames: at frame 7 the red value is 7*225/14+30, which is 142.
                if (Main.trophyFrame > 0) {
                    if (!u1.isSecondPass()) {
                        Main.trophyFrame++;
                    }
                    int _lI = Main.trophyFrame;
                    if (_lI > 14) {
                        _lI = 14;
                    }
                    Main.setColor(u1, (_lI * 225) / 14 + 30, (_lI * 216) / 14 + 30, (_lI * 211) / 14 + 30);
                    Main.fillRect(u1, 53, 44, 133, 86);
                    // The portrait is loaded and drawn from frame 12 on, after the panel has
                    // mostly brightened.
                    if (Main.trophyFrame > 11) {
                        game.loadPortrait(Main.portraitImages[Main.portraitIds[Main.awardIndex]], Main.portraitIds[Main.awardIndex]);
                        Main.drawImage(u1, Main.portraitImages[Main.portraitIds[Main.awardIndex]], 79, 55, 0, 0, 80, 64);
                    }
                }
                // trophyState switches to 1 exactly on trophy frame 6. This changes the sprite
                // drawn below, and the switch is skipped on second passes.
                if (Main.trophyFrame == 6 && !u1.isSecondPass()) {
                    Main.trophyState = 1;
                }
                if (Main.trophyState == 1) {
                    Main.drawImage(u1, game.eventImage, 158, 112, 17, 170, 26, 24);
                } else {
                    Main.drawImage(u1, game.eventImage, 167, 112, 0, 170, 17, 24);
                }
                // After frame 7, the prompt arrow blinks with 8 frames on and 8 frames off.
                if (Main.ceremonyFrame >= 7 && ((Main.ceremonyFrame - 7) / 8) % 2 == 0) {
                    Main.drawImage(u1, Main.uiImage, 224, 230, 60, 4, 6, 3);
                }
                MapScreen.createFullScreenItem(4);
            } else if (Main.scene == 4) {
                Main.setColor(u1, 0, 0, 0);
                Main.fillRect(u1, 0, 0, 240, 240);
                Main.drawImage(u1, game.eventImage, 0, 35, 0, 0, 240, 170);
                Main.setColor(u1, 255, 255, 255);
                // The year is week / 48 + 1, the same calculation as in the ceremony heading.
                Main.drawTextAligned(u1, StringUtil.replaceTokens(Main.texts[1463], String.valueOf(Main.week / 48 + 1)), 120, 24, -1);
                // Outside notice frames 1 to 60, the company line is shown. Inside that range, the
                // notice text blinks with 10 frames on and 10 frames off, and noticeFrame advances
                // until it passes 60.
                if (Main.noticeFrame <= 0 || Main.noticeFrame > 60) {
                    Main.drawText(u1, StringUtil.replaceTokens(Main.texts[1051], game.companyName), 16, 228);
                } else {
                    if (!u1.isSecondPass()) {
                        Main.noticeFrame++;
                    }
                    if ((Main.noticeFrame / 10) % 2 == 0) {
                        Main.drawText(u1, Main.texts[1862], 16, 228);
                    }
                }
                Main.drawTextAligned(u1, StringUtil.replaceTokens(Main.texts[1052], Main.formatAmount((long) Main.prizeMoney)), 224, 228, 1);
                if (Main.ceremonyType > 0) {
                    Main.drawImage(u1, game.eventImage, 112, 136, 148, 196, 16, 31);
                }
                // ceremonyType selects which extra figures stand on the stage. The pose alternates
                // between two frames every 6 frames.
                if (Main.ceremonyType == 2) {
                    game.drawCharacter(u1, 82, 136, 40, 23, 4 + ((Main.frameCount / 6) % 2));
                    game.drawCharacter(u1, 142, 136, 40, 23, 8 + ((Main.frameCount / 6) % 2));
                }
                if (Main.ceremonyType == 3) {
                    Main.drawImage(u1, game.eventImage, 82, 137, 132, 196, 16, 31);
                    Main.drawImage(u1, game.eventImage, 142, 137, 164, 196, 16, 31);
                }
                if (Main.ceremonyType == 4) {
                    game.drawCharacter(u1, 76, 136, 40, 23, 4 + ((Main.frameCount / 6) % 2));
                    Main.drawImage(u1, game.eventImage, 94, 137, 132, 196, 16, 31);
                    Main.drawImage(u1, game.eventImage, 130, 137, 164, 196, 16, 31);
                    game.drawCharacter(u1, 148, 136, 32, 20, 8 + ((Main.frameCount / 6) % 2));
                }
                // From parade frame 20, five sprites cycle through 3 frames, changing every 20
                // frames, each 15 pixels wide from x 189.
                if (Main.paradeFrame >= 20) {
                    Main.drawImage(u1, game.eventImage, 15, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                    Main.drawImage(u1, game.eventImage, 45, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                    Main.drawImage(u1, game.eventImage, 176, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                    Main.drawImage(u1, game.eventImage, 206, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                    Main.drawImage(u1, game.eventImage, 236, 143, 189 + ((Main.paradeFrame / 20) % 3) * 15, 170, 15, 12);
                }
                // draw walkers from back to front by their y position
                int[] sortedMovIdx = new int[Main.walkerX.length];
                for (int i = 0; i < Main.walkerCount; i++) {
                    sortedMovIdx[i] = i;
                }
                for (int i = 0; i < Main.walkerCount; i++) {
                    for (int j = i; j > 0 && Main.walkerY[sortedMovIdx[j]] < Main.walkerY[sortedMovIdx[j - 1]]; j--) {
                        int tmp = sortedMovIdx[j - 1];
                        sortedMovIdx[j - 1] = sortedMovIdx[j];
                        sortedMovIdx[j] = tmp;
                    }
                }
                for (int i = 0; i < Main.walkerCount; i++) {
                    // Walker positions are stored in tenths of a pixel. The sprite anchor is
                    // offset by -8 in x and -30 in y.
                    int _lI = (Main.walkerX[sortedMovIdx[i]] / 10) - 8;
                    int _rc = (Main.walkerY[sortedMovIdx[i]] / 10) - 30;
                    game.drawCharacter(u1, _lI, _rc, Main.walkerBody[sortedMovIdx[i]], Main.walkerFace[sortedMovIdx[i]], Main.walkerPose[sortedMovIdx[i]]);
                    int lminSampleTimeAhY = Main.walkerBubble[sortedMovIdx[i]];
                    // A speech bubble is shown only while its icon id is 0 or more and its timer
                    // is positive. The timer is decremented while drawing, so the bubble
                    // disappears after that many first-pass and second-pass draws together.
                    if (lminSampleTimeAhY >= 0 && Main.walkerBubbleTime[sortedMovIdx[i]] > 0) {
                        Main.walkerBubbleTime[sortedMovIdx[i]]--;
                        // The bubble is the icon width plus 24 pixels wide, built from a left half
                        // and a right half. It bobs 15 pixels with the walker's step parity.
                        Main.drawImage(u1, Main.uiImage, ((_lI + 10) - ((Main.iconWidth[lminSampleTimeAhY] + 24) / 2)), (_rc - 1) - 21 - (Main.walkerStep[sortedMovIdx[i]] % 2 * 15), 0, 195, ((Main.iconWidth[lminSampleTimeAhY] + 24) / 2) + 1, 18);
                        Main.drawImage(u1, Main.uiImage, (((_lI + 10) - ((Main.iconWidth[lminSampleTimeAhY] + 24) / 2)) + (Main.iconWidth[lminSampleTimeAhY] + 24)) - ((Main.iconWidth[lminSampleTimeAhY] + 24) / 2), (_rc - 1) - 21 - (Main.walkerStep[sortedMovIdx[i]] % 2 * 15), 72 - ((Main.iconWidth[lminSampleTimeAhY] + 24) / 2), 195, (Main.iconWidth[lminSampleTimeAhY] + 24) / 2, 18);
                        Main.drawImage(u1, Main.iconImage, ((_lI + 10) - ((Main.iconWidth[lminSampleTimeAhY] + 24) / 2)) + 12, ((_rc - 1) - 21) + 4 - (Main.walkerStep[sortedMovIdx[i]] % 2 * 15), Main.iconX[lminSampleTimeAhY], Main.iconY[lminSampleTimeAhY], Main.iconWidth[lminSampleTimeAhY], 10);
                        Main.drawImage(u1, Main.uiImage, (_lI + 10) - 2, ((_rc - 1) - 21) + 16 - (Main.walkerStep[sortedMovIdx[i]] % 2 * 15), 95, 0, 5, 4);
                    }
                }
                Main.drawImage(u1, game.eventImage, 0, 189, 0, 196, 68, 16);
                Main.drawImage(u1, game.eventImage, 172, 189, 0, 196, 68, 16);
                // The banner slides left 3 pixels per parade frame, starting at x 210, and stops
                // at x 30, which it reaches on frame 60.
                int st_progNH = 210 - (Main.paradeFrame * 3);
                if (st_progNH < 30) {
                    st_progNH = 30;
                }
                Main.drawImage(u1, game.eventImage, st_progNH, 69, 0, 170, 188, 26);
                MapScreen.createFullScreenItem(4);
            } else if (Main.scene == 0) {
                // As with the title, lastMenu is reset on entering this scene so it redraws in
                // full once.
                if (Main.lastScene != Main.scene && !u1.isSecondPass()) {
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
                    Main.setClip(u1, 0, 22, 240, 199);
                    // gameFlags[3] replaces the background with flat dark gray. KeyToggles flag 3,
                    // when enabled, skips the background entirely.
                    if (Main.gameFlags[3] > 0) {
                        Main.setColor(u1, 30, 30, 30);
                        Main.fillRect(u1, 0, 22, 240, 199);
                    } else if (!KeyToggles.enabled || !KeyToggles.toggleStates[3]) {
                        u1.setColor(Canvas.rgb(255, 0, 0));
                        for (int i = 0; i < 4; i++) {
                            for (int i2 = 0; i2 < 8; i2++) {
                                // The background is copied as 30 by 40 tiles. Destination y is
                                // shifted 22 pixels below the source to make room for the top bar.
                                Main.drawImage(u1, game.backgroundImage, i2 * 30, (i * 40) + 22, i2 * 30, i * 40, 30, 40);
                            }
                        }
                        for (int i = 0; i < 8; i++) {
                            Main.drawImage(u1, game.backgroundImage, i * 30, 182, i * 30, 160, 30, 17);
                        }
                    }
                    Main.setClip(u1, 0, 22, 240, 179);
                    drawEntities(u1);
                    if (!u1.isSecondPass()) {
                        if (!KeyToggles.enabled || !KeyToggles.toggleStates[4]) {
                            // This x offset is the fan count's rendered width divided by 6, times
                            // 9, so the digit sprites line up with the count's length. With
                            // integer division, a width of 14 gives 2*9 = 18.
                            int _rc = Main.font.stringWidth(Main.fanCount + "") / 6;
                            _rc *= 9;
                            // These shared buffers are allocated once and cleared on every later
                            // frame, so offsets from one frame never carry over to the next.
                            if (HudState.bounceCurve == null) {
                                HudState.bounceCurve = new int[]{2, 3, 3, 3, 2, 1, 0, 0, 0};
                            }
                            if (HudState.digitOffsets == null) {
                                int[] npos = {7, 2};
                                // digitOffsets is 7 rows of 2 entries each: the ones digit and the
                                // tens digit for each counter.
                                HudState.digitOffsets = (int[][]) Array.newInstance(int.class, npos);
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
                                        int[] iArr = Main.digitBounce[i];
                                        iArr[0] = iArr[0] + 1;
                                        if (Main.digitBounce[i][0] == 3) {
                                            Main.digitBounce[i][1] = 1;
                                        }
                                        if (Main.digitBounce[i][0] > 9) {
                                            Main.digitBounce[i][0] = 0;
                                        }
                                    }
                                    if (Main.digitBounce[i][1] > 0) {
                                        HudState.digitOffsets[i][1] = -HudState.bounceCurve[Main.digitBounce[i][1] - 1];
                                        int[] iArr2 = Main.digitBounce[i];
                                        iArr2[1] = iArr2[1] + 1;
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
                            Main.drawImage(u1, Main.uiImage, 2, HudState.iconOffsets[6] + 24, 132, 129, 18, 18);
                            Main.drawCount++;
                            // Row 6 of the offsets belongs to the fan counter. Digits are 10
                            // pixels wide at sheet row 139, and the hundreds digit never bounces.
                            Main.drawImage(u1, Main.uiImage, _rc + 15, HudState.digitOffsets[6][0] + 28, (Main.fanCount % 10) * 10, 139, 10, 11);
                            Main.drawCount++;
                            if (Main.fanCount >= 10) {
                                Main.drawImage(u1, Main.uiImage, _rc + 6, HudState.digitOffsets[6][1] + 28, ((Main.fanCount / 10) % 10) * 10, 139, 10, 11);
                                Main.drawCount++;
                            }
                            if (Main.fanCount >= 100) {
                                Main.drawImage(u1, Main.uiImage, _rc - 3, 28, ((Main.fanCount / 100) % 10) * 10, 139, 10, 11);
                                Main.drawCount++;
                            }
                        }
                        Main.setClip(u1, 0, 26, 240, 214);
                        int _lI = 38;
                        // Messages are drawn while their timers remain active and before their end
                        // time. The loop stops at the first inactive entry, so active messages
                        // have to come first in the array.
                        for (int i = 0; i < Main.messageTime.length && Main.messageTime[i] > 0 && Main.messageEnd[i] - Main.messageTime[i] > 0; i++) {
                            int _rc;
                            // During its first 16 frames, the first message slides down from 16
                            // pixels above y 38. Each later message is placed 17 pixels below the
                            // one before it.
                            if (i != 0 || Main.messageTime[i] >= 16) {
                                _rc = _lI;
                            } else {
                                _rc = 38 - (16 - Main.messageTime[i]);
                            }
                            int kr = 0;
                            // A message with an icon gets 18 extra pixels of width. The box is
                            // right-aligned 4 pixels from the screen edge.
                            if (Main.messageIcons[i] >= 0) {
                                kr = 18;
                            }
                            if (Main.messageStyle == 0) {
                                u1.setColor(Canvas.rgb(241, 238, 230));
                                // Style 0 draws a translucent box. The blend is reset right after,
                                // so it does not affect later draws.
                                u1.setBlend(1, 180, 75);
                                u1.fillRect((240 - ((Main.font.stringWidth(Main.messages[i]) + kr) + 8)) - 4, (_rc + (i * 17)) - 14, (Main.font.stringWidth(Main.messages[i]) + kr) + 8, 16);
                                u1.setBlend(0, 255, 0);
                            } else {
                                Main.setColor(u1, 255, 255, 255);
                                Main.fillRect(u1, (240 - ((Main.font.stringWidth(Main.messages[i]) + kr) + 8)) - 4, (_rc + (i * 17)) - 14, (Main.font.stringWidth(Main.messages[i]) + kr) + 8, 16);
                            }
                            Main.setColor(u1, 30, 30, 30);
                            Main.drawText(u1, Main.messages[i], (240 - ((Main.font.stringWidth(Main.messages[i]) + kr) + 8)) + kr, _rc + (i * 17));
                            if (Main.messageIcons[i] == 1 || Main.messageIcons[i] == 2) {
                                Main.drawImage(u1, Main.uiImage, 240 - (kr + Main.font.stringWidth(Main.messages[i]) + 8), (_rc - 12) + (i * 17), 70 + ((Main.messageIcons[i] - 1) * 14), 69, 14, 14);
                            }
                            _lI = _rc;
                        }
                        Main.setClip(u1, 0, 0, 240, 240);
                        // On a menu change, all 8 cached HUD values are reset to -1, which forces
                        // the top bar to redraw.
                        if (Main.lastMenu != Main.menu) {
                            for (int i22 = 0; i22 < 8; i22++) {
                                Main.hudCache[i22] = -1;
                            }
                        }
                        if (KeyToggles.enabled && KeyToggles.toggleStates[5]) {
                            u1.setColor(Canvas.rgb(255, 255, 255));
                            u1.fillRect(0, 0, 240, 22);
                        } else {
                            Main.setColor(u1, 51, 26, 89);
                            // week counts 48 weeks per year and 4 per month. For week 53 this
                            // gives year 2, month 2, week 2.
                            String date = ((Main.week / 48) + 1) + "\t" + (((Main.week / 4) - ((Main.week / 48) * 12)) + 1) + "\t" + (Main.week % 4 + 1);
                            String date_buf = StringUtil.replaceTokens(Main.texts[1053], date);
                            // The date, the time tick and the funds each redraw only when their
                            // cached value changes, and each is blitted over the top bar image
                            // first to erase the old value.
                            if (Main.hudCache[3] != Main.week) {
                                Main.drawImage(u1, Main.hudImage, 0, 0, 0, 0, 120, 22);
                                Main.drawText(u1, date_buf, 8, 17);
                                Main.hudCache[3] = Main.week;
                            }
                            // dayTick is bucketed into tenths of dayLength, and each bucket moves
                            // the marker down 1 pixel. A dayLength below 10 would divide by zero.
                            if (Main.hudCache[2] != Main.dayTick / (Main.dayLength / 10)) {
                                Main.drawImage(u1, Main.hudImage, (Main.font.stringWidth(date_buf) + 12), 0, (Main.font.stringWidth(date_buf) + 12), 0, 2, 22);
                                Main.fillRect(u1, (Main.font.stringWidth(date_buf) + 12), Main.dayTick / (Main.dayLength / 10) + 6, 2, 2);
                                Main.hudCache[2] = Main.dayTick / (Main.dayLength / 10);
                            }
                            if (Main.hudCache[0] != Main.funds) {
                                Main.setColor(u1, 51, 26, 89);
                                Main.hudCache[0] = Main.funds;
                                String value_buf = Main.formatFunds((long) Main.funds);
                                Main.drawImage(u1, Main.hudImage, 120, 0, 120, 0, 120, 22);
                                Main.drawTextAligned(u1, value_buf, 232, 17, 1);
                            }
                        }
                    }
                    if (!KeyToggles.enabled || !KeyToggles.toggleStates[6]) {
                        MapScreen.placeDefaultSprite(u1, Main.hudImage, UiAction.create(0, 10, 4));
                        Main.setClip(u1, 1, 202, 238, 36);
                        if (!u1.isSecondPass() && Main.panelCount > 0) {
                            int lH = Main.panelIndex;
                            int _lI = Main.panelScroll;
                            // panelLock pins the view to panel 1 with no scroll while a task is in
                            // progress. Once the task ends, the lock is released.
                            if (Main.panelLock == 1) {
                                if (Main.taskProgress > 0) {
                                    _lI = 0;
                                    lH = 1;
                                } else {
                                    Main.panelLock = 0;
                                    _lI = Main.panelScroll;
                                    lH = Main.panelIndex;
                                }
                            }
                            int scrollOffset;
                            if (_lI > 0) {
                                // Scroll easing. panelScroll must stay between 1 and 6 to index
                                // this table, and 6 maps to the full 32 pixel shift.
                                scrollOffset = new int[]{0, 1, 3, 8, 18, 24, 32}[_lI];
                            } else {
                                scrollOffset = 0;
                            }
                            Main.setClip(u1, 0, 0, 240, 240);
                            if (game.controller.isActive(14) && !game.scrollHeld) {
                                Main.drawImage(u1, Main.hudImage, 233, 199, 233, 63, 7, 41);
                            } else {
                                Main.drawImage(u1, Main.hudImage, 233, 199, 233, 22, 7, 41);
                            }
                            Main.drawScrollBar(u1, 233, 207, 26, 1, lH, Main.panelCount, game.controller.isActive(14) && game.scrollHeld);
                            Main.drawImage(u1, Main.uiImage, 233, 203, 54, 0, 6, 3);
                            Main.drawImage(u1, Main.uiImage, 233, 234, 60, 0, 6, 3);
                            // The cache stores count plus index, which changes when either value
                            // changes.
                            Main.hudCache[4] = Main.panelCount + lH;
                            Main.setClip(u1, 1, 202, 238, 36);
                            int panel = lH;
                            // while scrolling, the outgoing and the incoming panel are both drawn
                            for (int row = 0; row < 2; row++) {
                                // Row 1 is only drawn while scrolling. Direction 1 moves up and
                                // direction 3 moves down, and the index wraps around panelCount.
                                if (row == 0 || row > 0 && _lI > 0) {
                                    if (_lI > 0) {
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
                                    int _lW;
                                    // When not scrolling, the panel's top sits at y 205. While
                                    // scrolling, each row moves by the eased offset, and the two
                                    // rows are 36 pixels apart.
                                    if (_lI == 0) {
                                        _lW = 205;
                                    } else if (Main.scrollDirection == 1) {
                                        _lW = 241 - row * 36 - scrollOffset;
                                    } else if (Main.scrollDirection == 3) {
                                        _lW = row * 36 + 169 + scrollOffset;
                                    } else {
                                        _lW = 0;
                                    }
                                    if (Main.panelTypes[slot] == 2) {
                                        int iTotalDev = 0;
                                        // The total is ledger[i][0][0] minus ledger[i][1][0]
                                        // summed over all entries. It is drawn in red when
                                        // negative.
                                        for (int i3 = 0; i3 < Main.ledger.length; i3++) {
                                            iTotalDev += Main.ledger[i3][0][0] - Main.ledger[i3][1][0];
                                        }
                                        Main.setColor(u1, 60, 100, 200);
                                        Main.drawText(u1, Main.texts[1072], 8, _lW + 12 + 0);
                                        Main.drawText(u1, Main.texts[1073], 8, _lW + 12 + 17);

                                        if (iTotalDev >= 0) {
                                            Main.setColor(u1, 30, 30, 30);
                                        } else {
                                            Main.setColor(u1, 255, 30, 30);
                                        }
                                        Main.drawTextAligned(u1, Main.formatDelta((long) iTotalDev), 134, _lW + 12 + 17, 1);
                                        Main.setColor(u1, 30, 30, 30);
                                        Main.drawTextAligned(u1, Main.formatMoney((long) Main.balances[0]), 134, _lW + 12, 1);
                                        Main.setColor(u1, 191, 203, 218);
                                        Main.fillRect(u1, 140, _lW, 1, 31);
                                        if (Main.taskProgress == 0) {
                                            Main.setColor(u1, 30, 30, 30);
                                            Main.drawText(u1, Main.texts[1861], 152, _lW + 12 + 0 + 8);
                                        }
                                        if (Main.taskProgress > 0) {
                                            if (Main.taskType <= 2) {
                                                Main.setColor(u1, 60, 100, 200);
                                                if (Main.taskMode == -1) {
                                                    Main.drawText(u1, Main.texts[1859], 146, _lW + 12 + 0);
                                                } else {
                                                    Main.drawText(u1, Main.texts[1860], 146, _lW + 12 + 0);
                                                }
                                                if (Main.taskType == 0) {
                                                    // Progress is shown as a percentage of taskGoal, and
                                                    // the bar is 50 pixels at 100%. taskGoal has to be
                                                    // non-zero for this branch.
                                                    int i22 = (Main.taskProgress * 100) / Main.taskGoal;
                                                    Main.setColor(u1, 30, 30, 30);
                                                    String pcon_buf = i22 + "%";
                                                    Main.drawTextAligned(u1, pcon_buf, 230, _lW + 12 + 0, 1);
                                                    Main.drawImage(u1, Main.uiImage, 149, (_lW + 17) + 3, 134, 148, 52, 8);
                                                    Main.drawImage(u1, Main.uiImage, 150, (_lW + 17) + 3, 135, 156, (i22 * 50) / 100, 8);
                                                } else {
                                                    Main.setColor(u1, 255, 30, 30);
                                                    Main.drawText(u1, Main.texts[1075], 173, _lW + 12 + 17);
                                                    Main.drawTextAligned(u1, "" + Main.taskValues[4], 227, _lW + 12 + 17, 1);
                                                }
                                            } else if (Main.taskType == 5) {
                                                Main.setColor(u1, 60, 100, 200);
                                                Main.drawText(u1, Main.texts[1076], 146, _lW + 12 + 0);
                                                Main.setColor(u1, 30, 30, 30);
                                                String town_name = StringUtil.replaceTokens(Main.texts[1054], String.valueOf(Main.targetLevels[Main.taskTarget]));
                                                Main.drawTextAligned(u1, town_name, 230, _lW + 12 + 0, 1);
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
                                                int i22 = (deviation * 100) / required;
                                                Main.setColor(u1, 30, 30, 30);
                                                Main.drawTextAligned(u1, i22 + "%", 158, _lW + 12 + 17, -1);
                                                Main.drawImage(u1, Main.uiImage, 178, (_lW + 17) + 2, 134, 148, 52, 8);
                                                Main.drawImage(u1, Main.uiImage, 179, (_lW + 17) + 2, 135, 156, (i22 * 50) / 100, 8);
                                            } else if (Main.taskType == 7 || Main.taskType == 8) {
                                                Main.setColor(u1, 60, 100, 200);
                                                if (Main.taskType == 7) {
                                                    Main.drawText(u1, Main.texts[1857], 146, _lW + 12 + 0);
                                                } else {
                                                    Main.drawText(u1, Main.texts[1858], 146, _lW + 12 + 0);
                                                }
                                                int required = 0;
                                                int deviation2 = 0;
                                                for (int k = 0; k < 4; k++) {
                                                    if (Main.taskRequirements[k] > 0) {
                                                        required += Main.taskRequirements[k];
                                                        deviation2 += Main.taskValues[k];
                                                    }
                                                }
                                                int i22 = (deviation2 * 100) / required;
                                                Main.setColor(u1, 30, 30, 30);
                                                Main.drawTextAligned(u1, i22 + "%", 158, _lW + 12 + 17, -1);
                                                Main.drawImage(u1, Main.uiImage, 178, (_lW + 17) + 2, 134, 148, 52, 8);
                                                Main.drawImage(u1, Main.uiImage, 179, (_lW + 17) + 2, 135, 156, (i22 * 50) / 100, 8);
                                            }
                                        }
                                    } else if (Main.panelTypes[slot] == 0) {
                                        if (Main.taskType <= 2) {
                                            if (Main.taskType == 1) {
                                                Main.setColor(u1, 255, 30, 30);
                                                Main.drawImage(u1, Main.uiImage, 4, _lW + 12 + 6, 40, 180, 41, 11);
                                            } else {
                                                // A percentage of 100 or more shows a fixed sprite
                                                // in place of digits.
                                                int i22 = (Main.taskProgress * 100) / Main.taskGoal;
                                                if (i22 >= 100) {
                                                    Main.drawImage(u1, Main.uiImage, 8, _lW + 17 + 1, 112, 139, 20, 11);
                                                } else {
                                                    Main.drawImage(u1, Main.uiImage, 18, _lW + 17 + 1, (i22 % 10) * 10 + 0, 139, 10, 11);
                                                    if (i22 >= 10) {
                                                        Main.drawImage(u1, Main.uiImage, 8, _lW + 17 + 1, ((i22 / 10) % 10) * 10 + 0, 139, 10, 11);
                                                    }
                                                }
                                                Main.drawImage(u1, Main.uiImage, 28, _lW + 17 + 1, 101, 139, 11, 11);
                                            }

                                            Main.setColor(u1, 30, 30, 30);
                                            if (Main.taskMode == -1) {
                                                Main.drawText(u1, Main.texts[1078], 11, _lW + 12 + 1);
                                            } else {
                                                Main.drawText(u1, Main.texts[1079], 11, _lW + 12 + 1);
                                            }

                                            Main.setColor(u1, 60, 100, 200);
                                            Main.drawText(u1, Main.texts[1080], 52, _lW + 12 + 17);
                                            Main.drawText(u1, Main.texts[1081], 118, _lW + 12 + 17);

                                            Main.setColor(u1, 30, 30, 30);

                                            Main.drawTextAligned(u1, "" + Main.taskValues[5], 106, _lW + 12 + 17, 1);
                                            Main.drawTextAligned(u1, "" + Main.taskValues[6], 172, _lW + 12 + 17, 1);

                                            for (int i22 = 0; i22 < 4; i22++) {
                                                // Four stats are each drawn with an icon and up to
                                                // three digits. Only the ones and tens digits follow
                                                // the bounce offsets.
                                                Main.drawImage(u1, Main.uiImage, i22 * 47 + 48, HudState.iconOffsets[i22] + (_lW - 2), i22 * 18 + 132, 111, 18, 18);
                                                Main.drawImage(u1, Main.uiImage, i22 * 46 + 52 + 30, HudState.digitOffsets[i22][0] + (_lW + 3), (Main.taskValues[i22] % 10) * 10, 139, 10, 11);
                                                if (Main.taskValues[i22] >= 10) {
                                                    Main.drawImage(u1, Main.uiImage, i22 * 46 + 52 + 30 - 9, HudState.digitOffsets[i22][1] + (_lW + 3), ((Main.taskValues[i22] / 10) % 10) * 10, 139, 10, 11);
                                                }

                                                if (Main.taskValues[i22] >= 100) {
                                                    Main.drawImage(u1, Main.uiImage, i22 * 46 + 52 + 30 - 18, _lW + 3, ((Main.taskValues[i22] / 100) % 10) * 10, 139, 10, 11);
                                                }
                                            }

                                            Main.drawImage(u1, Main.uiImage, 190, HudState.iconOffsets[4] + (_lW - 2 + 17), 204, 111, 18, 18);
                                            Main.drawImage(u1, Main.uiImage, 220, HudState.digitOffsets[4][0] + (_lW + 3 + 17 - 1), (Main.taskValues[4] % 10) * 10, 150, 10, 11);
                                            if (Main.taskValues[4] >= 10) {
                                                Main.drawImage(u1, Main.uiImage, 211, HudState.digitOffsets[4][1] + (_lW + 3 + 17 - 1), ((Main.taskValues[4] / 10) % 10) * 10, 150, 10, 11);
                                            }

                                            if (Main.taskValues[4] >= 100) {
                                                Main.drawImage(u1, Main.uiImage, 202, _lW + 3 + 17 - 1, ((Main.taskValues[4] / 100) % 10) * 10, 150, 10, 11);
                                            }
                                        } else if (Main.taskType == 5) {
                                            Main.setColor(u1, 60, 100, 200);
                                            Main.drawText(u1, Main.texts[1771], 8, _lW + 12);
                                            Main.setColor(u1, 30, 30, 30);
                                            Main.drawText(u1, Main.texts[1077], 8, _lW + 12 + 17);
                                            String town_name22 = StringUtil.replaceTokens(Main.texts[1055], String.valueOf(Main.targetLevels[Main.taskTarget]));
                                            Main.drawTextAligned(u1, town_name22, 56, _lW + 12 + 17, 1);
                                            int _rc2 = 0;
                                            // Each met requirement gets its own 17 pixel row,
                                            // counted by the row counter, so requirements of 0
                                            // leave no gaps.
                                            for (int i22 = 0; i22 < 4; i22++) {
                                                if (Main.targetRequirements[Main.taskTarget][i22] > 0) {
                                                    Main.drawImage(u1, Main.uiImage, 116, _rc2 * 17 + (_lW + 2), 109, 116, 11, 11);
                                                    Main.drawImage(u1, Main.uiImage, 106, HudState.digitOffsets[i22][0] + (_lW + 2 + _rc2 * 17), (Main.taskValues[i22] % 10) * 10, 139, 10, 11);
                                                    if (Main.taskValues[i22] >= 10) {
                                                        Main.drawImage(u1, Main.uiImage, 97, HudState.digitOffsets[i22][1] + (_lW + 2 + _rc2 * 17), ((Main.taskValues[i22] / 10) % 10) * 10, 139, 10, 11);
                                                    }

                                                    if (Main.taskValues[i22] >= 100) {
                                                        Main.drawImage(u1, Main.uiImage, 88, _rc2 * 17 + (_lW + 2), ((Main.taskValues[i22] / 100) % 10) * 10, 139, 10, 11);
                                                    }

                                                    // The goal number is right-aligned by its digit
                                                    // count: each digit moves the ones position 9 pixels
                                                    // right of 118.
                                                    int st_numWidth = ("" + Main.targetRequirements[Main.taskTarget][i22]).length();
                                                    Main.drawImage(u1, Main.uiImage, st_numWidth * 9 + 118, _rc2 * 17 + (_lW + 2), (Main.targetRequirements[Main.taskTarget][i22] % 10) * 10, 139, 10, 11);
                                                    if (Main.targetRequirements[Main.taskTarget][i22] >= 10) {
                                                        Main.drawImage(u1, Main.uiImage, st_numWidth * 9 + 118 - 9, _rc2 * 17 + (_lW + 2), ((Main.targetRequirements[Main.taskTarget][i22] / 10) % 10) * 10, 139, 10, 11);
                                                    }

                                                    if (Main.targetRequirements[Main.taskTarget][i22] >= 100) {
                                                        Main.drawImage(u1, Main.uiImage, st_numWidth * 9 + 118 - 18, _rc2 * 17 + (_lW + 2), ((Main.targetRequirements[Main.taskTarget][i22] / 100) % 10) * 10, 139, 10, 11);
                                                    }

                                                    Main.drawImage(u1, Main.uiImage, 66, HudState.iconOffsets[i22] + (_lW - 3 + _rc2 * 17), i22 * 18 + 132, 111, 18, 18);
                                                    // The bar is the value as a percentage of its
                                                    // requirement. A value of 30 against a requirement
                                                    // of 60 draws a 25 pixel bar.
                                                    int _rc = (Main.taskValues[i22] * 100) / Main.targetRequirements[Main.taskTarget][i22];
                                                    Main.drawImage(u1, Main.uiImage, 166, _rc2 * 17 + _lW + 3, 134, 148, 52, 8);
                                                    Main.drawImage(u1, Main.uiImage, 167, _rc2 * 17 + _lW + 3, 135, 156, (_rc * 50) / 100, 8);
                                                    _rc2++;
                                                }
                                            }
                                        } else if (Main.taskType == 7 || Main.taskType == 8) {
                                            Main.setColor(u1, 60, 100, 200);
                                            Main.drawText(u1, Main.texts[1558], 8, _lW + 12);
                                            if (Main.taskType == 7) {
                                                Main.drawText(u1, Main.texts[1082], 8, _lW + 12 + 17);
                                            } else {
                                                Main.drawText(u1, Main.texts[1083], 8, _lW + 12 + 17);
                                            }

                                            int _rc = 0;
                                            for (int i22 = 0; i22 < 4; i22++) {
                                                if (Main.taskRequirements[i22] > 0) {
                                                    Main.drawImage(u1, Main.uiImage, 116, _rc * 17 + (_lW + 2), 109, 116, 11, 11);
                                                    Main.drawImage(u1, Main.uiImage, 106, HudState.digitOffsets[i22][0] + (_lW + 2 + _rc * 17), (Main.taskValues[i22] % 10) * 10, 139, 10, 11);
                                                    if (Main.taskValues[i22] >= 10) {
                                                        Main.drawImage(u1, Main.uiImage, 97, HudState.digitOffsets[i22][1] + (_lW + 2 + _rc * 17), ((Main.taskValues[i22] / 10) % 10) * 10, 139, 10, 11);
                                                    }

                                                    if (Main.taskValues[i22] >= 100) {
                                                        Main.drawImage(u1, Main.uiImage, 88, _rc * 17 + (_lW + 2), ((Main.taskValues[i22] / 100) % 10) * 10, 139, 10, 11);
                                                    }

                                                    int st_numWidth = ("" + Main.taskRequirements[i22]).length();
                                                    Main.drawImage(u1, Main.uiImage, st_numWidth * 9 + 118, _rc * 17 + (_lW + 2), (Main.taskRequirements[i22] % 10) * 10, 139, 10, 11);
                                                    if (Main.taskRequirements[i22] >= 10) {
                                                        Main.drawImage(u1, Main.uiImage, st_numWidth * 9 + 118 - 9, _rc * 17 + (_lW + 2), ((Main.taskRequirements[i22] / 10) % 10) * 10, 139, 10, 11);
                                                    }

                                                    if (Main.taskRequirements[i22] >= 100) {
                                                        Main.drawImage(u1, Main.uiImage, st_numWidth * 9 + 118 - 18, _rc * 17 + (_lW + 2), ((Main.taskRequirements[i22] / 100) % 10) * 10, 139, 10, 11);
                                                    }

                                                    Main.drawImage(u1, Main.uiImage, 66, HudState.iconOffsets[i22] + (_lW - 3 + _rc * 17), i22 * 18 + 132, 111, 18, 18);
                                                    int percent = (Main.taskValues[i22] * 100) / Main.taskRequirements[i22];
                                                    Main.drawImage(u1, Main.uiImage, 166, _rc * 17 + _lW + 3, 134, 148, 52, 8);
                                                    Main.drawImage(u1, Main.uiImage, 167, _rc * 17 + _lW + 3, 135, 156, (percent * 50) / 100, 8);
                                                    _rc++;
                                                }
                                            }
                                        }
                                    } else if (Main.panelTypes[slot] == 1) {
                                        Main.setColor(u1, 30, 30, 30);
                                        Main.drawImage(u1, Main.uiImage, 6, _lW - 1, 0, 69, 14, 14);
                                        Main.drawTextAligned(u1, Main.formatMoney((long) Main.productPrices[Main.productOrder[Main.panelItems[slot]]]), 110, _lW + 12 + 17, 1);
                                        Main.setClip(u1, 1, 202, 114, 36);
                                        Main.drawText(u1, Main.productNames[Main.productOrder[Main.panelItems[slot]]], 26, _lW + 12);
                                        Main.setClip(u1, 1, 202, 238, 36);
                                        Main.setColor(u1, 191, 203, 218);
                                        Main.fillRect(u1, 116, _lW, 1, 31);
                                        // Products at stage 3 or lower show a 12-week sales graph.
                                        // Index 0 is the rightmost bar, and each step back is 9
                                        // pixels to the left.
                                        if (Main.productStages[Main.productOrder[Main.panelItems[slot]]] <= 3) {
                                            int st_valHigh = 0;
                                            for (int i22 = 0; i22 < 12; i22++) {
                                                if (st_valHigh < Main.salesHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22]) {
                                                    st_valHigh = Main.salesHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22];
                                                }
                                            }

                                            // round the graph's top up to a fixed scale step
                                            if (st_valHigh < 1000) {
                                                st_valHigh = 1000;
                                            } else if (st_valHigh < 5000) {
                                                st_valHigh = 5000;
                                            } else if (st_valHigh < 10000) {
                                                st_valHigh = 10000;
                                            } else if (st_valHigh < 50000) {
                                                st_valHigh = 50000;
                                            } else if (st_valHigh < 100000) {
                                                st_valHigh = 100000;
                                            } else if (st_valHigh < 300000) {
                                                st_valHigh = 300000;
                                            } else if (st_valHigh < 500000) {
                                                st_valHigh = 500000;
                                            } else if (st_valHigh < 750000) {
                                                st_valHigh = 750000;
                                            } else if (st_valHigh < 1000000) {
                                                st_valHigh = 1000000;
                                            }

                                            for (int i22 = 0; i22 < 12; i22++) {
                                                // Bar height is value * 31 / top. A value of 2500
                                                // with a top of 5000 gives 15 pixels.
                                                int _rc = (Main.salesHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22] * 31) / st_valHigh;
                                                Main.drawImage(u1, Main.uiImage, 221 - (i22 * 9), (_lW + 31) - _rc, 84, 183, 6, _rc);
                                                _rc = 31 - Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22];
                                                // The rank line joins a week to the week before it,
                                                // and only when both ranks are above 0. Rank 0 means
                                                // no data.
                                                if (Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22] > 0 && i22 - 1 >= 0 && Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22 - 1] > 0) {
                                                    int st_stockprH = 31 - Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22 - 1];
                                                    Main.setColor(u1, 5, 255, 5);

                                                    Main.drawLine(u1, 221 - i22 * 9 + 2 - 1 + 1 + 1, ((_lW + 30) - _rc) - 1 + 1, 221 - i22 * 9 + 2 - 1 + 1 + 9 + 1, ((_lW + 30) - st_stockprH) - 1 + 1);
                                                }

                                            }

                                            for (int i22 = 0; i22 < 12; i22++) {
                                                int _rc = 31 - Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22];
                                                if (Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][i22] > 0) {
                                                    Main.setColor(u1, 40, 185, 40);
                                                    Main.fillRect(u1, ((221 - (i22 * 9)) + 2) - 1, (_lW + 30) - _rc - 1, 4, 3);
                                                    Main.setColor(u1, 255, 255, 255);
                                                    Main.fillRect(u1, ((221 - (i22 * 9)) + 2) - 1 + 1, ((_lW + 30) - _rc) - 1 + 1, 2, 1);
                                                }

                                            }

                                            if (Main.productStages[Main.productOrder[Main.panelItems[slot]]] <= 2) {
                                                Main.setColor(u1, 60, 100, 200);
                                                // With no rank last week, or in a product's first
                                                // week after release while gameFlags[0] is 0, a
                                                // placeholder text is shown. Ranks above 30 are
                                                // shown as out of the chart.
                                                if (Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][1] == 0 || (Main.gameFlags[0] == 0 && Main.week - Main.productReleaseWeek[Main.productOrder[Main.panelItems[slot]]] <= 1)) {
                                                    Main.drawText(u1, Main.texts[1056], 122, _lW + 12);
                                                } else if (Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][1] > 30) {
                                                    Main.drawText(u1, Main.texts[1057], 122, _lW + 12);
                                                } else {
                                                    String signal_buf = StringUtil.replaceTokens(Main.texts[1058], String.valueOf(Main.rankHistory[Main.productSlots[Main.productOrder[Main.panelItems[slot]]]][1]));
                                                    Main.drawText(u1, signal_buf, 122, _lW + 12);
                                                }

                                            } else {
                                                Main.setColor(u1, 60, 100, 200);
                                                Main.drawText(u1, Main.texts[1084], 122, _lW + 12);
                                            }

                                        }

                                    } else if (Main.panelTypes[slot] == 3) {
                                        Main.setColor(u1, 30, 30, 30);
                                        Main.drawImage(u1, Main.uiImage, 6, _lW - 1, 98, 69, 14, 14);
                                        String price_buf = StringUtil.replaceTokens(Main.texts[1059], Main.formatAmount((long) Main.consolePrices[Main.consoleIds[Main.consoleIndex]]));
                                        Main.drawTextAligned(u1, price_buf, 110, _lW + 12 + 17, 1);
                                        Main.drawText(u1, Main.consoleNames[Main.consoleIds[Main.consoleIndex]], 26, _lW + 12);
                                        Main.setColor(u1, 191, 203, 218);
                                        Main.fillRect(u1, 116, _lW, 1, 31);
                                        int st_valHigh = 0;
                                        for (int i22 = 0; i22 < 12; i22++) {
                                            if (st_valHigh < Main.salesHistory[Main.consoleSlot][i22]) {
                                                st_valHigh = Main.salesHistory[Main.consoleSlot][i22];
                                            }
                                        }

                                        if (st_valHigh < 1000) {
                                            st_valHigh = 1000;
                                        } else if (st_valHigh < 5000) {
                                            st_valHigh = 5000;
                                        } else if (st_valHigh < 10000) {
                                            st_valHigh = 10000;
                                        } else if (st_valHigh < 50000) {
                                            st_valHigh = 50000;
                                        } else if (st_valHigh < 100000) {
                                            st_valHigh = 100000;
                                        } else if (st_valHigh < 300000) {
                                            st_valHigh = 300000;
                                        } else if (st_valHigh < 500000) {
                                            st_valHigh = 500000;
                                        } else if (st_valHigh < 750000) {
                                            st_valHigh = 750000;
                                        } else if (st_valHigh < 1000000) {
                                            st_valHigh = 1000000;
                                        }

                                        for (int i22 = 0; i22 < 12; i22++) {
                                            int graphph = (Main.salesHistory[Main.consoleSlot][i22] * 31) / st_valHigh;
                                            // Here a non-zero sale always shows at least 1 pixel,
                                            // which the product graph above does not do.
                                            if (Main.salesHistory[Main.consoleSlot][i22] > 0 && graphph == 0) {
                                                graphph = 1;
                                            }

                                            Main.drawImage(u1, Main.uiImage, 221 - (i22 * 9), (_lW + 31) - graphph, 84, 183, 6, graphph);
                                        }

                                    }
                                    panel = slot;
                                }
                            }
                        }
                    }

                    Main.setClip(u1, 0, 0, 240, 240);
                }
            }
            if (Main.popupOpen != 0) {
                if (!u1.isSecondPass()) {
                    // The popup grows over 3 frames, and its sizes scale by popupScale / 3.
                    Main.popupScale[0] = Main.popupScale[0] + 1;
                    if (Main.popupScale[0] > 3) {
                        Main.popupScale[0] = 3;
                    }
                }
                Main.setColor(u1, 72, 76, 79);
                Main.fillPanel(u1, 5, 25, (Main.popupScale[0] * 78) / 3, (Main.popupScale[0] * 128) / 3);
                Main.setColor(u1, 135, 147, 156);
                Main.fillPanel(u1, 6, 26, (Main.popupScale[0] * 76) / 3, (Main.popupScale[0] * 126) / 3);
                for (int i = 0; i < 5; i++) {
                    Main.drawImageScaled(u1, Main.uiImage, 6, 26 + (i * 25), (Main.popupScale[0] * 76) / 3, (Main.popupScale[0] * 26) / 3, 0, 10, (Main.popupScale[0] * 58) / 3, (Main.popupScale[0] * 20) / 3);
                    MapScreen.createItemWithOffset(6, 6, 26 + (i * 25), (Main.popupScale[0] * 76) / 3, (Main.popupScale[0] * 26) / 3, i);
                }
                Main.setColor(u1, 159, 189, 255);
                Main.drawImageScaled(u1, Main.uiImage, 6, 26 + (Main.popupCursor * 25), 76, 26, 0, 30, 58, 20);
                for (int i = 0; i < 5; i++) {
                    Main.drawImage(u1, Main.uiImage, 12, 32 + (i * 25), (i * 14) + 0, 69, 14, 14);
                    Main.setColor(u1, 23, 40, 91);
                    Main.drawText(u1, Main.texts[1170 + i], (12 + 14) + 14, 45 + (i * 25));
                }
                if (Main.menu == 0) {
                    Main.drawImage(u1, Main.uiImage, 77 + ((Main.frameCount / 6) % 2), 32 + (Main.popupCursor * 25), 66, 0, 16, 10);
                }
            }
            if (Main.menu == 5) {
                Main.drawMenu(u1, new String[]{Main.texts[1540], Main.texts[1541], Main.texts[1542], Main.texts[1543]}, 25 + (Main.popupCursor * 25), Main.cursor, 75);
            }
            if (Main.menu == 6) {
                Main.drawMenu(u1, new String[]{Main.texts[1545], Main.texts[1546], Main.texts[1547], Main.texts[1548], Main.texts[1549]}, 14 + (Main.popupCursor * 25), Main.cursor, 81);
            }
            if (Main.menu == 7) {
                Main.drawWindow(u1, 180, 180, 0, StringUtil.replaceTokens(Main.texts[1060], String.valueOf(Main.hintIndex + 1)));
                Main.drawFrame(u1, 37, 55, 203, 202);
                MapScreen.placeSprite(u1, Main.uiImage, 40 - ((Main.frameCount / 2) % 3), 35, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(u1, Main.uiImage, 196 + ((Main.frameCount / 2) % 3), 35, 16, 4, 8, 1, 1);
                Main.setColor(u1, 0, 0, 60);
                if (!u1.isSecondPass()) {
                    // Hint 28 is a special page with a bouncing icon. Gravity adds 4 each frame,
                    // and landing resets the speed to -24. bounceY is stored in tenths of a pixel.
                    if (Main.hintIndex == 28) {
                        Main.bounceY += Main.bounceSpeed;
                        Main.bounceSpeed += 4;
                        if (Main.bounceY >= 0) {
                            Main.bounceSpeed = -24;
                            Main.bounceY = 0;
                        }
                        Main.drawTextAligned(u1, Main.texts[2017], 120, 79, -1);
                        game.drawCharacter(u1, 60, 110, 41, 4, 4 + ((Main.frameCount / 3) % 2));
                        game.drawCharacter(u1, 80, 106, 33, 24, 4 + ((Main.frameCount / 3) % 2));
                        Main.drawImage(u1, Main.uiImage, 110, (Main.bounceY / 10) + 90, 132, 111, 18, 18);
                        game.drawCharacter(u1, 111, 106, 32, 20, 4 + ((Main.frameCount / 3) % 2));
                        game.drawCharacter(u1, 142, 106, 40, 23, 8 + ((Main.frameCount / 3) % 2));
                        game.drawCharacter(u1, 142 + 20, 110, 10, 15, 8 + ((Main.frameCount / 3) % 2));
                        Main.drawTextAligned(u1, Main.texts[2018], 120, 90 + 79, -1);
                        Main.drawTextAligned(u1, Main.texts[2019], 120, 108 + 79, -1);
                    } else {
                        // Every other hint uses 7 lines starting at text 751 + hintIndex * 10.
                        Main.drawText(u1, Main.texts[751 + (Main.hintIndex * 10) + 0], 24 + 24, 79);
                        Main.drawText(u1, Main.texts[751 + (Main.hintIndex * 10) + 1], 24 + 24, 97);
                        Main.drawText(u1, Main.texts[751 + (Main.hintIndex * 10) + 2], 24 + 24, 115);
                        Main.drawText(u1, Main.texts[751 + (Main.hintIndex * 10) + 3], 24 + 24, 133);
                        Main.drawText(u1, Main.texts[751 + (Main.hintIndex * 10) + 4], 24 + 24, 151);
                        Main.drawText(u1, Main.texts[751 + (Main.hintIndex * 10) + 5], 24 + 24, 169);
                        Main.drawText(u1, Main.texts[751 + (Main.hintIndex * 10) + 6], 24 + 24, 187);
                    }
                }
                MapScreen.createItem(4, 0, 55, 240, 147);
            }

            if (Main.menu == 8) {
                // the menu grows with the entries that are unlocked
                String[] dev_frame_functions = new String[6];
                int _dev_frame_count = 0;
                dev_frame_functions[_dev_frame_count++] = Main.texts[1555];
                dev_frame_functions[_dev_frame_count++] = Main.texts[1771];

                String[] adev_frame_rts = dev_frame_functions;
                if (Main.researchPoints > 0 || Main.gameStage >= 2) {
                    adev_frame_rts[_dev_frame_count++] = Main.texts[1557];
                }
                if (Main.gameStage >= 2) {
                    adev_frame_rts[_dev_frame_count++] = Main.texts[1558];
                }

                String[] dev_frame_rets = new String[_dev_frame_count];
                for (int kll2 = 0; kll2 < _dev_frame_count; kll2++) {
                    dev_frame_rets[kll2] = adev_frame_rts[kll2];
                }

                Main.drawMenu(u1, dev_frame_rets, 25 + (Main.popupCursor * 25), Main.cursor, 75);
            }
            if (Main.menu == 9) {

                Main.drawWindow(u1, 200, 164, 2, Main.texts[1898]);

                Main.drawFrame(u1, 28, 66, 212, 166);

                Main.setColor(u1, 30, 30, 30);
                Main.drawDivider(u1, 114);
                Main.drawDivider(u1, 146);

                Main.setColor(u1, 159, 189, 255);

                Main.fillRect(u1, 125 + (Main.speedLevel * 36), 77, 26, 14);

                int numAdd;
                if (Main.cursor == 0) {
                    numAdd = 10;
                } else {
                    numAdd = 0;
                }
                int _lI = Main.cursor * 32 + 90 - 13;
                int _rc = 50 + numAdd;
                Main.fillRect(u1, 36, _lI, _rc, 14);
                for (int i3 = 0; i3 < 2; i3++) {
                    int st_numwidth = Main.teamSizes[i3] * 11;
                    MapScreen.placeSpriteWithLayout(u1, game.spinnerImage, st_numwidth + 119, i3 * 32 + 113 - 6 + 0, 55, 44, 7, 17, 11, i3 == 0 ? 720896 : 786432, UiAction.none(), new int[]{15, 15, 8, i3 == 0 ? 8 : 18});
                }

                Main.setColor(u1, 30, 30, 30);
                Main.drawText(u1, Main.texts[1450], 38, 90);
                Main.drawText(u1, Main.texts[1451], 38, 122);
                Main.drawText(u1, Main.texts[1452], 38, 154);
                Main.drawText(u1, Main.texts[1448], 127, 90);

                MapScreen.createItemAt(5, 0, 68, 240, 32, 196608, UiAction.ofId(5));
                MapScreen.createItemAt(5, 0, 100, 240, 32, 196609, UiAction.ofId(5));
                MapScreen.createItemAt(5, 0, 132, 240, 42, 196610, UiAction.ofId(5));

                for (int i3 = 0; i3 < 2; i3++) {
                    Main.drawTextAligned(u1, String.valueOf(Main.teamSizes[i3]), 82, 122 + (i3 * 32), -1);
                }

                Main.setColor(u1, 25, 25, 120);

                MapScreen.placeSpriteWithLayout(u1, Main.uiImage, 111 - Main.frameCount / 2 % 3 - 2, 81, 20, 0, 4, 8, 5, 655360, null, new int[]{30, 45, 13, 11});
                MapScreen.placeSpriteWithLayout(u1, Main.uiImage, Main.frameCount / 2 % 3 + 198 - 2, 81, 16, 0, 4, 8, 5, 655361, null, new int[]{45, 50, 13, 11});
                // The neighbour values wrap modulo 6. A size of 0 gives 5 on the left, and a size
                // of 5 gives 0 on the right.
                MapScreen.placeSpriteWithLayout(u1, game.spinnerImage, 94, 109, 2, 65, 16, 16, 4, (Main.teamSizes[0] - 1 + 6) % 6 | 0xb0000, null, new int[]{40, 6, 9, 7});
                MapScreen.placeSpriteWithLayout(u1, game.spinnerImage, 190, 109, 19, 65, 16, 16, 4, (Main.teamSizes[0] + 1 + 6) % 6 | 0xb0000, null, new int[]{6, 50, 9, 7});
                MapScreen.placeSpriteWithLayout(u1, game.spinnerImage, 94, 141, 2, 65, 16, 16, 4, (Main.teamSizes[1] - 1 + 6) % 6 | 0xc0000, null, new int[]{40, 6, 9, 17});
                MapScreen.placeSpriteWithLayout(u1, game.spinnerImage, 190, 141, 19, 65, 16, 16, 4, (Main.teamSizes[1] + 1 + 6) % 6 | 0xc0000, null, new int[]{6, 50, 9, 17});

                if (Main.cursor == 0) {
                    Main.drawText(u1, Main.texts[1453], 39, 183);
                    Main.drawText(u1, Main.texts[1454], 39, 198);
                } else {
                    Main.drawText(u1, Main.texts[1455], 39, 183);
                    Main.drawText(u1, Main.texts[1456], 39, 198);
                }
                Main.drawImage(u1, Main.uiImage, 182, 176, 189, 0, 27, 21);
            }
            if (Main.menu == 11) {
                Main.drawWindow(u1, 220, 170, 11, StringUtil.replaceTokens(Main.texts[1061], String.valueOf(Main.listPage + 1)));
                MapScreen.placeSprite(u1, Main.uiImage, 30 - ((Main.frameCount / 2) % 3), 49, 20, 4, 8, 1, -1);
                MapScreen.placeSprite(u1, Main.uiImage, 210 + ((Main.frameCount / 2) % 3), 49, 16, 4, 8, 1, 1);

                Main.drawFrame(u1, 17, 85, 219, 195);
                MapScreen.drawAndAddItem(u1, 219, 86, 0, 107, 12, 327680, UiAction.ofArgs(new int[]{6, Main.listCount}));

                Main.setColor(u1, 159, 189, 255);
                Main.fillRect(u1, 27, Main.cursor * 16 + 106 - 13, 186, 14);

                Main.setColor(u1, 60, 100, 200);
                Main.drawText(u1, Main.texts[1085], 47, 82);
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

                Main.setColor(u1, 60, 100, 200);
                Main.drawText(u1, Main.texts[1086], 27, 210);
                if (Main.listPage == 0) {
                    Main.drawText(u1, Main.texts[1087], 27 + 56, 82);
                    Main.drawImage(u1, Main.uiImage, 124 + 27, 70 + 2, 73, 84, 13, 10);
                    Main.drawText(u1, Main.texts[1088], 189, 82);

                    Main.setColor(u1, 60, 100, 200);
                    Main.drawTextAligned(u1, StringUtil.replaceTokens(Main.texts[1052], String.valueOf(Main.listCount)), 48 + 27, 210, 1);
                    Main.drawTextAligned(u1, Main.formatDelta((long) sum[4]), 186 + 27, 210, 1);
                } else {
                    Main.drawText(u1, Main.texts[1089], 189, 82);
                    for (int sti = 0; sti < 4; sti++) {
                        Main.drawImage(u1, Main.uiImage, 27 + 56 + (sti * 28) - 2, 70, sti * 15 + 54, 95, 14, 14);
                        Main.setColor(u1, 70, 50, 90);
                        Main.drawTextAligned(u1, "" + sum[sti], 27 + 68 + (sti * 28), 210, 1);
                    }
                }

                for (int i = 0; i < 6; i++) {
                    // Six visible rows start at listScroll. Rows beyond the list are left empty,
                    // but their hit area is still added.
                    if (Main.listScroll + i < Main.listCount) {
                        Main.setClip(u1, 27, i * 16 + 94 - 13 + 12 - 2, 15, 16);
                        game.drawCharacter(u1, 27, i * 16 + 94 - 13 + 12 - 2, Main.staffBody[Main.staffIds[Main.listItems[Main.listScroll + i]]], Main.staffFace[Main.staffIds[Main.listItems[Main.listScroll + i]]], 8);
                        Main.setClip(u1, 0, 0, 240, 240);
                        Main.setColor(u1, 70, 50, 90);
                        Main.drawText(u1, Main.staffNames[Main.staffIds[Main.listItems[Main.listScroll + i]]], 27 + 20, 106 + (i * 16));
                        if (Main.listPage == 0) {
                            Main.drawText(u1, Main.jobNames[Main.jobIndex[Main.staffIds[Main.listItems[Main.listScroll + i]]]], 56 + 27, 106 + (i * 16));
                            Main.drawImage(u1, Main.uiImage, 125 + 27, (106 + (i * 16)) - 12 + 1, Main.jobLevels[Main.staffIds[Main.listItems[Main.listScroll + i]]][Main.jobIndex[Main.staffIds[Main.listItems[Main.listScroll + i]]]] * 10, 139 - ((Main.jobLevels[Main.staffIds[Main.listItems[Main.listScroll + i]]][Main.jobIndex[Main.staffIds[Main.listItems[Main.listScroll + i]]]] / 5) * 11), 10, 11);
                            Main.setColor(u1, 70, 50, 90);
                            Main.drawTextAligned(u1, Main.formatDelta(Main.salaries[Main.staffIds[Main.listItems[Main.listScroll + i]]]), 186 + 27, 106 + (i * 16), 1);
                        } else {

                            // Stamina is shown as a percentage of the maximum and turns red at 20%
                            // or below.
                            int cr = (Main.staminaValues[Main.staminaSlot[Main.staffIds[Main.listItems[Main.listScroll + i]]]] * 100) / Main.maxStamina[Main.staffIds[Main.listItems[Main.listScroll + i]]];
                            if (cr <= 20) {
                                Main.setColor(u1, 255, 30, 30);
                            } else {
                                Main.setColor(u1, 70, 50, 90);
                            }
                            Main.drawTextAligned(u1, cr + "%", 186 + 27, 106 + (i * 16), 1);
                            Main.setColor(u1, 70, 50, 90);
                            Main.drawTextAligned(u1, "" + Main.getStat(Main.staffIds[Main.listItems[Main.listScroll + i]], 0), 68 + 27, 106 + (i * 16), 1);
                            Main.drawTextAligned(u1, "" + Main.getStat(Main.staffIds[Main.listItems[Main.listScroll + i]], 1), 96 + 27, 106 + (i * 16), 1);
                            Main.drawTextAligned(u1, "" + Main.getStat(Main.staffIds[Main.listItems[Main.listScroll + i]], 2), 124 + 27, 106 + (i * 16), 1);
                            Main.drawTextAligned(u1, "" + Main.getStat(Main.staffIds[Main.listItems[Main.listScroll + i]], 3), 152 + 27, 106 + (i * 16), 1);
                        }

                    }

                    MapScreen.drawAndAddItem(u1, 27, 106 + (i * 16) - 13, 184, 14, 8, 0x30000 | i, Main.listPage * 6 + i < Main.listCount ? UiAction.ofId(16) : null);

                }
            }
            if (Main.menu == 13) {
                Main.drawWindow(u1, 218, 170, 11, Main.texts[1897]);
                // The platform scale is divided by 100 before multiplying, so a scale below 100
                // cancels the genre and type terms. The direction bonus is a percentage added on
                // top.
                int cr_product = (Main.platformCost[Main.platformIndex] + 0 + Main.genreCost[Main.genreIndex] * (Main.platformScale[Main.platformIndex] / 100)
                        + (Main.typeCost[Main.typeIndex] + Main.typeLevel[Main.typeIndex] * 5) * (Main.platformScale[Main.platformIndex] / 100))
                        * (Main.directionBonus[Main.directionIndex] + 100) / 100;
                Main.setColor(u1, 255, 248, 248);
                Main.fillRect(u1, 20, 86, 200, 50);
                Main.drawImage(u1, game.eventImage, 19, 86, 0, 0, 201, 109);
                Main.setClip(u1, 20, 87, 199, 107);
                game.drawCharacter(u1, 34, 172, 10, 15, 4);
                game.drawCharacter(u1, 52, 172, Main.staffBody[0], Main.staffFace[0], 4);

                int dev_type = 0;
                // Slot 0 is drawn on its own. The other filled slots are placed from x 191
                // leftward, 16 pixels apart.
                for (int i = 1; i < Main.staffSlots; i++) {
                    if (Main.staffIds[i] >= 0) {
                        game.drawCharacter(u1, 191 - dev_type * 16, 172, Main.staffBody[Main.staffIds[i]], Main.staffFace[Main.staffIds[i]], 8);
                        dev_type++;
                    }
                }

                Main.setClip(u1, 0, 0, 240, 240);

                Main.setColor(u1, 30, 30, 30);
                if (Main.funds > cr_product) {
                    Main.setColor(u1, 30, 30, 30);
                } else {
                    Main.setColor(u1, 255, 30, 30);
                }
                Main.drawTextAligned(u1, Main.formatDelta((long) cr_product), 208, 82, 1);
                Main.setColor(u1, 60, 100, 200);
                Main.drawText(u1, Main.texts[1090], 114, 82);

                Main.drawImage(u1, game.eventImage, 40, 91, 0, 109, 165, 18);
                Main.drawImage(u1, game.eventImage, 40, 110, 0, 109, 165, 18);
                Main.drawImage(u1, game.eventImage, 40, 129, 0, 109, 165, 18);
                Main.drawImage(u1, game.eventImage, 40, 148, 0, 109, 165, 18);

                MapScreen.createItemWithOffset(3, 30, 81, 185, 38, 196608);
                MapScreen.createItemWithOffset(3, 30, 100, 185, 38, 196609);
                MapScreen.createItemWithOffset(3, 30, 119, 185, 38, 196610);
                MapScreen.createItemWithOffset(3, 30, 138, 185, 38, 196611);

                Main.setColor(u1, 228, 237, 252);
                Main.drawText(u1, Main.texts[1091], 56, 105);
                Main.drawText(u1, Main.texts[1936], 56, 124);
                Main.drawText(u1, Main.texts[1937], 56, 143);
                Main.drawText(u1, Main.texts[1092], 56, 162);

                Main.setColor(u1, 159, 189, 255);
                if (Main.cursor < 4) {
                    Main.fillRect(u1, 89 + 35, 105 + (Main.cursor * 19) - 12, 70, 14);
                } else if (Main.cursor == 4) {
                    Main.fillRect(u1, 88, 197, 64, 14);
                }

                Main.setColor(u1, 30, 30, 30);
                Main.setClip(u1, 0, 0, 193, 240);
                Main.drawText(u1, Main.consoleNames[Main.platformIndex], 126, 105);
                Main.setClip(u1, 0, 0, 240, 240);
                Main.drawText(u1, Main.genreNames[Main.genreIndex], 126, 124);
                Main.drawText(u1, Main.typeNames[Main.typeIndex], 126, 143);
                Main.drawText(u1, Main.directionNames[Main.directionIndex], 126, 162);
                if (Main.cursor <= 3) {
                    Main.drawImage(u1, Main.uiImage, 192 + ((Main.frameCount / 3) % 2), 105 + (Main.cursor * 19) - 12 + 2, 66, 0, 16, 10);
                } else {
                    Main.drawImage(u1, Main.uiImage, 152 + ((Main.frameCount / 3) % 2), 197 + 3, 66, 0, 16, 10);
                }
                Main.drawImage(u1, Main.uiImage, 102, 112, (7 * 10) + 0, 69, 14, 14);
                Main.drawImage(u1, Main.uiImage, 102, 131, (7 * 12) + 0, 69, 14, 14);

                Main.setColor(u1, 30, 30, 30);
                Main.drawTextAligned(u1, Main.texts[1093], 120, 210, -1);
                MapScreen.createItemWithOffset(2, 88, 197, 64, 14, 196612);
            }

            paintScreen(u1);
            drawScreen(u1);
            drawScreen3(u1);

            // lastMenu and lastScene are only updated on the first pass, so a second pass sees the
            // same change flags and redraws the same way.
            if (!u1.isSecondPass()) {
                Main.lastMenu = Main.menu;
                Main.lastScene = Main.scene;
            }

        }

        // Reached on every path except the loading return, including when the frame was skipped
        // because renderBusy was set.
        Main.renderBusy = 0;

        // frame time readout
        if ((!u1.isSecondPass()) && Main.debugOptions[1] == 1) {
            game.frameEnd = System.currentTimeMillis();
            u1.setColor(Canvas.rgb(255, 255, 255));
            u1.fillRect(0 + 7, 38 + 1, 14 + 4, 12 + 2);
            u1.setColor(Canvas.rgb(0, 0, 0));
            u1.drawString("" + (game.frameEnd - game.frameStart), 22, 40, 4);
        }

    }

    /**
     * Sends input kind 3, refreshes, then sends kind 2 for the pending id, and marks the pending
     * id as empty. Calling this again does nothing until a new id is set.
     */
    public final synchronized void release() throws IOException {
        if (pageIndex != Integer.MAX_VALUE) {
            onInput(3, pageIndex);
            game.refresh();
            onInput(2, pageIndex);
            pageIndex = Integer.MAX_VALUE;
        }
    }

    public final void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public final int getPendingId() {
        return pageIndex;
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
