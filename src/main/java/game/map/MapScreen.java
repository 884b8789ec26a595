/*
 * Builds a fresh set of touch rectangles on a 240-pixel-wide screen each frame and turns pointer
 * events on them into key presses and setting changes. updateSelection polls the pointer, applies
 * any pending scroll step, clears last frame's items and opens the screen for additions. The draw
 * helpers then paint sprites, scroll bars or highlight frames and register padded, clamped
 * rectangles through layoutItem. layoutAll enlarges the edge sliders, adds scroll zones and a
 * full-screen catcher, ends the poller frame and closes the screen again. Events come back to
 * onHitEvent, which dispatches on item type; a TAP on a sprite-backed item also starts a
 * PulseEffect that drawEffects fades out.
 */
package game.map;

import java.util.Vector;

import ralrarex.android.ui.Graphics;
import ralrarex.android.ui.HitEvent;
import ralrarex.android.ui.HitItem;
import ralrarex.android.ui.HitLayout;
import ralrarex.android.ui.HitListener;
import ralrarex.android.ui.HitOptions;
import ralrarex.android.ui.InputHandler;
import ralrarex.android.ui.InputPoller;
import ralrarex.android.util.BitPack;

import net.valmedex.gamedev.Main;

/**
 * The class registers itself as its own listener in the constructor, so every event raised on the
 * items it lays out is delivered to onHitEvent.
 */
public final class MapScreen extends HitLayout implements HitListener {
    /**
     * Shared poller, set by the constructor. updateSelection and layoutAll use it only after
     * checking that the instance exists.
     */
    protected static InputPoller poller;
    /**
     * Lazily created by getInstance. Every static helper returns null or does nothing while this
     * is still null.
     */
    protected static MapScreen instance;
    //Margins added around an item's rectangle, per item type
    protected static final int[][] itemLayouts = {
        //left, right, up, down, separateOverlaps, clampToScreen
        { 10, 10, 5, 5, 1, 1},
        { 34, 34, 20, 20, 0, 1},
        { 15, 15, 10, 10, 1, 1},
        { 0, 0, 0, 0, 1, 1},
        { 0, 0, 0, 0, 0, 1},
        { 0, 0, 0, 0, 1, 1},
        { 10, 25, 10, 10, 1, 1},
        { 0, 25, 10, 10, 1, 1},
        { 240, 240, 10, 10, 1, 1},
        { 0, -10, 3, 3, 1, 1},
        { 0, 0, 11, 10, 1, 1},
        { 0, 0, 0, 0, 0, 0},
        { 20, 20, 0, 0, 0, 1},
        { 0, 0, 0, 0, 0, 0},
        { 0, 0, 0, 0, 0, 1},
        { 0, 0, 0, 0, 0, 1},

    };
    //Per sprite: {sheet, srcX, srcY, width, height} of the base, normal and selected frames
    protected static final int[][][] spriteRects = {
            {{0,20,0,4,8},{1,1,44,10,15},{1,23,44,15,20}},
            {{0,16,0,4,8},{1,12,44,10,15},{1,39,44,15,20}},
            {{1,2,65,16,16},{1,2,65,16,16},{1,36,65,21,21}},
            {{1,19,65,16,16},{1,19,65,16,16},{1,58,65,21,21}}
    };
    /**
     * True only between updateSelection and layoutAll; layoutItem refuses to add items while it is
     * false.
     */
    private boolean active;
    /**
     * Holds PulseEffect objects; onHitEvent adds them and drawEffects removes them once they
     * expire.
     */
    protected Vector effects;
    /**
     * Id of the item picked by a first click on a flag-16 item, or -1 when nothing is picked. The
     * highlight code compares it with BitPack.packLong(type, value).
     */
    private long selectedId;
    /**
     * Step counter for the highlight pulse; only its value modulo 6 is used.
     */
    private int animFrame;

    /**
     * Only getInstance calls this. It registers with the poller before the instance is stored.
     */
    private MapScreen() {
        poller = InputPoller.getInstance();
        poller.addLayout(this);
        effects = new Vector();
        // -1 is the "nothing selected" marker tested in onHitEvent and reset.
        selectedId = -1l;
        animFrame = 0;
        setListener(this);
    }

    /**
     * Uses value 0 and the margins from the table row for the type.
     */
    public static HitItem createItem(int itemType, int left, int up, int width, int height) {
        return layoutItem(itemType, left, up, width, height, 0, null, null);
    }

    public static HitItem createItemWithOffset(int itemType, int left, int up, int width, int height, int newValue) {
        return layoutItem(itemType, left, up, width, height, newValue, null, null);
    }

    /**
     * The rectangle is first padded by the margins, then adjusted per type, then clamped, then
     * added, and finally pulled apart from overlapping items of the same type and group. Example:
     * type 0 at x=50, y=100, w=40, h=20 with margins {10,10,5,5} gives edges 40..100 and 95..125,
     * so it is added as 40,95,60,30.
     */
    private static HitItem layoutItem(int type, int x, int y, int width, int height, int value, HitOptions options, int[] margins) {
        if (instance == null || !instance.active) {
            return null;
        }
        if (margins == null) {
            margins = itemLayouts[type];
        }
        // Margin order is left, right, up, down. A negative margin shrinks that side, as the -10
        // right margin of type 9 does.
        int left = x - margins[0], right = x + width + margins[1], top = y - margins[2], bottom = y + height + margins[3];
        switch (type) {
            // Type 1 stretches to the left screen edge when value is -1 and to the right edge at
            // 240 for any other value.
            case 1:
                if (value == -1) {
                    left = 0;
                } else {
                    right = 240;
                }
                break;
            // While any type-10 item is selected, the item covers the whole 240x240 area.
            // Otherwise it snaps to the left band 0..125 when its padded left edge is below 120,
            // and to the right band 125..240 in all other cases.
            case 10:
                if (instance.isTypeSelected(10)) {
                    left = 0;
                    right = 240;
                    top = 0;
                    bottom = 240;
                } else if (left < 120) {
                    left = 0;
                    right = 125;
                } else {
                    left = 125;
                    right = 240;
                }
                break;
            // A selected type 11 item covers 240x480 and gets flag 0x8. Row 11 of the table has a
            // clamp value of 0, so the 480 height is kept.
            case 11:
                if (instance.isSelected(type, value)) {
                    left = 0;
                    right = 240;
                    top = 0;
                    bottom = 480;
                    if (options == null) {
                        options = new HitOptions();
                    }
                    options.flags |= 0x8;
                }
                break;
            // Options are created when missing so that the 0x8 flag can be set on a selected type
            // 12 item.
            case 12:
                if (instance.isSelected(type, value)) {
                    if (options == null) {
                        options = new HitOptions();
                    }
                    options.flags |= 0x8;
                }
                break;
            // The second packed short of value is the direction. With -1 the top edge moves below
            // every overlapping type 2 or 3 item; with 1 the bottom edge moves up to that item's
            // top. Example: direction 1, bottom 300, an overlapping item at y=180 leaves bottom at
            // 180.
            case 13:
                int count = instance.getItemCount();
                for (int n = 0; n < count; n++) {
                    HitItem item = instance.getItem(n);
                    if (item.type == 2 || item.type == 3) {
                        short[] parts = BitPack.split(value);
                        short direction = parts[1];
                        if (direction == -1 && rectsOverlap(left, top, right - left, bottom - top, item.x, item.y, item.width, item.height)) {
                            top = item.y + item.height;
                        }
                        if (direction == 1 && rectsOverlap(left, top, right - left, bottom - top, item.x, item.y, item.width, item.height)) {
                            bottom = item.y;
                        }
                    }
                }
                break;
        }
        // Only row column 5 decides clamping. Edges are limited to 0..240 on both axes.
        if (itemLayouts[type][5] == 1) {//Keep the rectangle on the screen
            if (left < 0) {
                left = 0;
            }
            if (top < 0) {
                top = 0;
            }
            if (right > 240) {
                right = 240;
            }
            if (bottom > 240) {
                bottom = 240;
            }
        }
        // This runs after clamping, so a selected type 14 item can reach past 240 in height.
        if (type == 14 && instance.isTypeSelected(14)) {
            top = 0;
            bottom += 240;
        }
        HitItem result = instance.addItem(type, left, top, right - left, bottom - top, value, options);
        // Column 4 turns on separation. Each existing item of the same type and group that
        // overlaps the new one has the shared band split between the two. The new item's rectangle
        // is updated as it goes, so later comparisons use the already trimmed bounds.
        if (itemLayouts[type][4] == 1) {
            int count = instance.getItemCount();
            for (int n = 0; n < count; n++) {
                HitItem item = instance.getItem(n);
                if (item != result && type == item.type && result.getGroup() == item.getGroup()) {
                    if (rectsOverlap(result.x, result.y, result.width, result.height, item.x, item.y, item.width, item.height)) {
                        // Coverage is the overlap length on each axis, measured from whichever
                        // item starts first. Example: result x=0, w=50 and item x=39 give
                        // xCoverage 11.
                        int xCoverage = result.width - (item.x - result.x);
                        if (item.x < result.x) {//Reverse the roles if item is to the left
                            xCoverage = item.width - (result.x - item.x);
                        }
                        int yCoverage = result.height - (item.y - result.y);
                        if (item.y < result.y) {//Reverse the roles if item is above
                            yCoverage = item.height - (result.y - item.y);
                        }
                        // The split is made along the axis with the smaller overlap. Equal columns
                        // force a vertical split; equal rows force a horizontal one, and rows win
                        // when both match.
                        boolean leftRight = xCoverage < yCoverage;
                        if (result.x == item.x && result.width == item.width) {
                            leftRight = false;
                        }
                        if (result.y == item.y && result.height == item.height) {
                            leftRight = true;
                        }
                        if (leftRight) {
                            //Side by side: split the horizontal overlap
                            HitItem leftItem, rightItem;
                            if (item.x < result.x) {
                                leftItem = item;
                                rightItem = result;
                            } else {
                                leftItem = result;
                                rightItem = item;
                            }
                            // The left item gives up the floor of half and the right item the
                            // rest. Example: with coverage 11 the left item shrinks by 5 and the
                            // right moves and shrinks by 6, so both meet at x=45. Touching edges
                            // count as overlap with coverage 0 and change nothing.
                            leftItem.width -= (xCoverage / 2);
                            rightItem.x += xCoverage - (xCoverage / 2);
                            rightItem.width -= xCoverage - (xCoverage / 2);
                        } else {//Stacked: split the vertical overlap
                            HitItem topItem, bottomItem;
                            if (item.y < result.y) {
                                topItem = item;
                                bottomItem = result;
                            } else {
                                topItem = result;
                                bottomItem = item;
                            }
                            // Same halving as the horizontal case: the upper item loses the floor
                            // of half and the lower one loses the rest.
                            topItem.height -= (yCoverage / 2);
                            bottomItem.y += yCoverage - (yCoverage / 2);
                            bottomItem.height -= yCoverage - (yCoverage / 2);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same as drawAndAddItemWithLayout with the table margins.
     */
    public static HitItem drawAndAddItem(Graphics graphics, int x, int y, int width, int height, int type, int value, HitOptions options) {
        return drawAndAddItemWithLayout(graphics, x, y, width, height, type, value, options, null);
    }

    /**
     * Type 12 draws a scroll bar and registers its thumb. Every other type may draw a pulsing
     * highlight frame first and then registers the given rectangle. Unlike layoutItem, drawing
     * still happens while the screen is closed.
     */
    public static HitItem drawAndAddItemWithLayout(Graphics graphics, int x, int y, int width, int height, int type, int value, HitOptions options, int[] margins) {
        if (instance == null) {
            return null;
        }
        HitItem result = null;
        switch (type) {
            case 12:
                // Type 12 reads options.range, so it needs non-null options. bar[0] is used as the
                // thumb's y and bar[1] as its height; when bar is null, no item is added.
                boolean full = instance.isSelected(type, value);
                int[] bar = Main.drawScrollBar(graphics, x, y, height, options.range[0], getSetting(value), options.range[1], full);
                if (bar != null) {
                    if (full) {
                        // When the bar is selected, flag 0x4 is set. A range starting at 1 records
                        // a scroll area; any other start records pixels per unit. Example: height
                        // 200, thumb 40 and range 0..16 give (200-40)/16 = 10.
                        options.flags |= 0x4;
                        if (options.range[0] == 1) {
                            options.scrollArea = new int[] { x, y, width, height, 0, options.range[1] };
                        } else {
                            options.scrollStep = (height - bar[1]) / (options.range[1] - options.range[0]);
                        }
                        // While selected, the hit area becomes a 65-wide column starting 30 left
                        // of the bar and spanning the full height. Otherwise it is only the 5-wide
                        // thumb.
                        result = layoutItem(type, x - 30, 0, 65, 240, value, options, margins);
                    } else {
                        result = layoutItem(type, x, bar[0], 5, bar[1], value, options, margins);
                    }
                }
                break;
            default:
                // The highlight is drawn only for the item whose packed id equals selectedId, and
                // only while the pointer is up.
                if (options != null && (options.flags & 0x10) != 0) {
                    int selected = 0;
                    if (instance != null) {
                        selected = instance.selectedId == BitPack.packLong(type, value) ? 1 : 0;
                    }
                    if (selected != 0 && !instance.isPointerDown()) {
                        int alpha;
                        // Alpha steps down by 32 per frame, from 255 to 96, over a six-frame
                        // cycle.
                        int n = instance.animFrame % 6;
                        if (n == 0) {
                            alpha = 255;
                        } else if (n == 1) {
                            alpha = 224;
                        } else if (n == 2) {
                            alpha = 192;
                        } else if (n == 3) {
                            alpha = 160;
                        } else if (n == 4) {
                            alpha = 128;
                        } else {
                            alpha = 96;
                        }
                        int frameX = x + 2;
                        int frameY = y - 3;
                        int frameWidth = width - 4;
                        int frameHeight = height + 6;
                        graphics.setBlendMode(1, alpha, 255 - alpha);
                        // Three-slice frame: a 5-pixel left cap, a 6-pixel middle stretched to
                        // frameWidth, and a 5-pixel right cap, each 20 pixels high and scaled to
                        // frameHeight.
                        graphics.drawScaledRegion(Main.partsSheet, frameX - 5, frameY, 5, frameHeight, 53, 1, 5, 20);
                        graphics.drawScaledRegion(Main.partsSheet, frameX, frameY, frameWidth, frameHeight, 59, 1, 6, 20);
                        graphics.drawScaledRegion(Main.partsSheet, frameX + frameWidth, frameY, 5, frameHeight, 66, 1, 5, 20);
                        // From step 1 on, a second copy grows by n pixels on every side, which
                        // makes the pulse.
                        if (n > 0) {
                            graphics.drawScaledRegion(Main.partsSheet, frameX - 5 - n, frameY - n, 5, frameHeight + (n * 2), 53, 1, 5, 20);
                            graphics.drawScaledRegion(Main.partsSheet, frameX - n, frameY - n, frameWidth + (n * 2), frameHeight + (n * 2), 59, 1, 6, 20);
                            graphics.drawScaledRegion(Main.partsSheet, frameX + frameWidth + n, frameY - n, 5, frameHeight + (n * 2), 66, 1, 5, 20);
                        }
                        graphics.setBlendMode(0, 255, 0);
                        // Advancing only on the first pass keeps a frame drawn twice from moving
                        // the pulse twice. The modulo wraps the counter to 0 instead of letting it
                        // overflow.
                        if (!graphics.isSecondPass()) {
                            instance.animFrame = (instance.animFrame + 1) % Integer.MAX_VALUE;
                        }
                    }
                }
                result = layoutItem(type, x, y, width, height, value, options, margins);
                break;
        }
        return result;
    }

    /**
     * Same as placeSpriteWithLayout with srcY 0, no options and the table margins.
     */
    public static HitItem placeSprite(Graphics graphics, InputHandler spriteSheet, int x, int y, int srcX, int width, int height, int type, int value) {
        return placeSpriteWithLayout(graphics, spriteSheet, x, y, srcX, 0, width, height, type, value, null, null);
    }

    /**
     * Draws the sprite and registers it. Known sprites are replaced by their normal or selected
     * frame, and their draw position is saved on the item for the pulse effect.
     */
    public static HitItem placeSpriteWithLayout(Graphics graphics, InputHandler spriteSheet, int x, int y, int srcX, int srcY, int width, int height, int type, int value, HitOptions options, int[] margins) {
        if (instance == null) {
            return null;
        }
        MapScreen screen = instance;
        int layoutX = x, layoutWidth = width;
        // When a type 14 item is selected and setting 589824 is 0, the source moves down one
        // sprite height. The hit area always spans the full 240 width.
        if (type == 14) {
            if (screen.isTypeSelected(14) && getSetting(589824) == 0) {
                srcY += height;
            }
            layoutX = 0;
            layoutWidth = 240;
        }
        // The sheet id matches column 0 of spriteRects. Any other sheet keeps -1 and skips the
        // lookup.
        int sheet = -1;
        if (spriteSheet == Main.uiImage) {
            sheet = 0;
        } else if (spriteSheet == Main.partsSheet) {
            sheet = 1;
        }
        int spriteIndex = -1;
        if (sheet != -1) {
            // A sprite is known only when sheet, source position and size all match a base rect
            // exactly. The first match wins.
            for (int n = 0; n < spriteRects.length; n++) {
                int[] base = spriteRects[n][0];
                if (base[0] == sheet && base[1] == srcX && base[2] == srcY && base[3] == width && base[4] == height) {
                    spriteIndex = n;
                    break;
                }
            }
        }
        // Row 2 holds the selected frame and row 1 the normal frame. Unknown sprites are drawn
        // unchanged.
        if (spriteIndex != -1) {
            if (screen.isSelected(type, value)) {
                drawFrame(graphics, x, y, spriteIndex, 2);
            } else {
                drawFrame(graphics, x, y, spriteIndex, 1);
            }
        } else {
            graphics.drawRegion(spriteSheet, x, y, srcX, srcY, width, height);
        }
        // Type 14 is still drawn, but gets no hit item while any window, menu or event state is
        // nonzero.
        if (type == 14 && (Main.windowState != 0 || Main.menuState != 0 || Main.eventState != 0)) {
            return null;
        }
        HitItem result = layoutItem(type, layoutX, y, layoutWidth, height, value, options, margins);
        if (result != null) {
            if (spriteIndex != -1) {
                // Stores the index and draw position. onHitEvent uses them to start a pulse, and
                // drawEffects uses them to check that the sprite is still near that spot.
                result.spriteInfo = new int[]{ spriteIndex, x, y };
            }
        }
        return result;
    }

    /**
     * Fixed type 14 sprite: 233x41 from source (0,22), drawn at (0,199) with value 0.
     */
    public static HitItem placeDefaultSprite(Graphics graphics, InputHandler spriteSheet, HitOptions options) {
        return placeSpriteWithLayout(graphics, spriteSheet, 0, 199, 0, 22, 233, 41, 14, 0, options, null);
    }

    /**
     * Frame -1 selects the plain, unscaled draw.
     */
    private static void drawFrame(Graphics graphics, int x, int y, int spriteIndex, int row) {
        drawFrameScaled(graphics, x, y, spriteIndex, row, -1);
    }

    /**
     * Centers the row rectangle over the base rectangle. Example: sprite 0, row 2 has base 4x8 and
     * rect 15x20, so x shifts by (4-15)/2 = -5 and y by (8-20)/2 = -6.
     */
    private static void drawFrameScaled(Graphics graphics, int x, int y, int spriteIndex, int row, int frame) {
        int[] base = spriteRects[spriteIndex][0];
        int[] rect = spriteRects[spriteIndex][row];
        InputHandler sheet = null;
        int sheetId = rect[0];
        if (sheetId == 0) {
            sheet = Main.uiImage;
        } else if (sheetId == 1) {
            sheet = Main.partsSheet;
        }
        int offsetX = 0, offsetY = 0;
        // Only the selected row of sprites 2 and 3 is nudged up, and for sprite 2 also left, by
        // one pixel.
        if (row == 2) {
            if (spriteIndex == 2) {
                offsetX = -1;
                offsetY = -1;
            }
            if (spriteIndex == 3) {
                offsetY = -1;
            }
        }
        if (frame != -1) {
            //Fading, growing copy of the frame
            int alpha = 128 - (frame * 16);
            if (alpha > 0) {
                graphics.setBlendMode(1, alpha, 255 - alpha);
                // Filtering is forced on for the scaled draw, and the previous setting is restored
                // afterwards.
                boolean filtering = graphics.isFiltering();
                graphics.setFiltering(true);
                int grow = frame * 3;
                if (spriteIndex == 0) {
                    x -= frame;
                } else if (spriteIndex == 1) {
                    x += frame;
                }
                graphics.drawScaledRegion(sheet, offsetX + (x + (base[3] - rect[3]) / 2 - grow / 2), (base[4] - rect[4]) / 2 + y - grow / 2 + offsetY,
                        rect[3] + grow, grow + rect[4], rect[1], rect[2], rect[3], rect[4]);
                graphics.setFiltering(filtering);
                graphics.setBlendMode(0, 255, 0);
            }
        } else {
            graphics.drawRegion(sheet, offsetX + (x + (base[3] - rect[3]) / 2), (base[4] - rect[4]) / 2 + y + offsetY, rect[1], rect[2], rect[3], rect[4]);
        }
    }

    /**
     * Edges are inclusive, so rectangles that only touch count as overlapping. Example: a spanning
     * 0..10 and b starting at 10 return true.
     */
    private static boolean rectsOverlap(int aX, int aY, int aW, int aH, int bX, int bY, int bW, int bH) {
        return aX <= bX + bW && aY <= bY + bH && aX + aW >= bX && aY + aH >= bY;
    }

    /**
     * Like createItem but passes the caller's options through to layoutItem.
     */
    public static HitItem createItemAt(int itemType, int x, int y, int width, int height, int newValue, HitOptions rect) {
        return layoutItem(itemType, x, y, width, height, newValue, rect, null);
    }

    /**
     * Always a 240x240 rectangle at the origin with value 0, before margins and clamping.
     */
    public static HitItem createFullScreenItem(int itemType) {
        return layoutItem(itemType, 0, 0, 240, 240, 0, null, null);
    }

    private static void setSetting(int key, int value) {
        Main.settings.set(key, value);
    }

    /**
     * A high value outside the short range is replaced by its upper 16 bits; the low value is
     * truncated to a short. Here it builds type 13 values from a group and a direction of -1 or 1.
     */
    private static int packShorts(int high, int low) {
        int first = high < Short.MIN_VALUE || Short.MAX_VALUE < high ? (short) (high >> 16) : (short) high, second = low;
        return BitPack.packShorts((short) first, (short) second);
    }

    /**
     * The instruction is both the key and the source of the stored value, which is its second
     * packed short.
     */
    private static void applyCurrentSetting(int instruction) {
        Main.settings.set(instruction, BitPack.split(instruction)[1]);
    }

    private static int getSetting(int key) {
        return Main.settings.get(key);
    }

    /**
     * Every caller of the static helpers needs this to have run first; until then they return null
     * or do nothing.
     */
    public static MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    /**
     * Must run at the start of a frame, before any draw helper. It reads last frame's items and
     * then clears them and opens the screen.
     */
    public static void updateSelection() {
        if (instance == null) {
            return;
        }
        MapScreen screen = instance;
        poller.poll();
        screen.updatePointer(poller.getX(), poller.getY(), poller.getState());
        // While an item is held, the setting named by its value moves one step. The step goes back
        // when the up zone of its group is touched and forward in every other case.
        boolean selectingAnItem = screen.hasActiveItem();
        if (selectingAnItem) {
            HitItem item = screen.getActiveItem();
            short group = BitPack.split(item.value)[0];
            int windowUp = packShorts(group, -1);
            HitItem windowUpItem = screen.findItem(13, windowUp);
            int windowDown = packShorts(group, 1);
            HitItem windowDownItem = screen.findItem(13, windowDown);
            HitItem window = windowUpItem != null ? windowUpItem : windowDownItem;
            // A missing up zone falls back to the down zone of the same group.
            int[] bounds = window.options.range;
            int current = getSetting(item.value);
            if (screen.isTouched(13, windowUp)) {//Scroll previous
                current--;
            } else {//Scroll next
                current++;
            }
            // The result is clamped to 0..(range end - range start). Example: range {2,10} with
            // the setting at 8 moving forward stays at 8.
            final int max = (bounds[1] - bounds[0]);
            if (current > max) {
                current = max;
            }
            int[] limits = new int[] { 0, bounds[1] - bounds[0] };
            if (current < limits[0]) {
                current = limits[0];
            }
            setSetting(item.value, current);
        }
        // Clearing comes after the lookups above because findItem and isTouched read the previous
        // frame's items.
        screen.clearItems();
        screen.active = true;
    }

    /**
     * Must run at the end of a frame, after all items are added. It closes the screen only after
     * its own zone items are created.
     */
    public static void layoutAll() {
        if (instance == null) {
            return;
        }
        MapScreen screen = instance;
        int count = screen.getItemCount();
        HitItem lastSlider = null, firstSlider = null, scrollWindow = null, flaggedItem = null;
        for (int n = 0; n < count; n++) {
            HitItem item = screen.getItem(n);
            // The last type 12 item becomes the scroll window. Type 9 items are ranked by their
            // second packed short: the smallest becomes first and the largest becomes last.
            if (item.type == 12) {
                scrollWindow = item;
            } else if (item.type == 9) {
                short value = BitPack.split(item.value)[1];
                if (firstSlider == null || BitPack.split(firstSlider.value)[1] > value) {
                    firstSlider = item;
                }
                if (lastSlider == null || BitPack.split(lastSlider.value)[1] < value) {
                    lastSlider = item;
                }
            }
            if (item.hasFlag(16)) {
                flaggedItem = item;
            }
        }
        // The edge sliders grow by 10 pixels outward: the first one upward, the last one downward.
        if (firstSlider != null) {
            firstSlider.y -= 10;
            firstSlider.height += 10;
        }
        if (lastSlider != null) {
            lastSlider.height += 10;
        }
        // Scroll zones are added above the first slider and below the last slider only while that
        // slider or the zone itself is touched. Both share a copy of the window's range, and the
        // group comes from the window's value.
        if (firstSlider != null && scrollWindow != null) {
            short group = BitPack.split(scrollWindow.value)[0];
            HitOptions save = HitOptions.withRange(new int[] { scrollWindow.options.range[0], scrollWindow.options.range[1] });
            if (screen.isTouched(9, firstSlider.value) || screen.isTouched(13, packShorts(group, -1))) {
                createItemAt(13, 0, 0, 360, firstSlider.y, packShorts(group, -1), save);
            }
            if (screen.isTouched(9, lastSlider.value) || screen.isTouched(13, packShorts(group, 1))) {
                createItemAt(13, 0, lastSlider.y + lastSlider.height, 360, 360, packShorts(group, 1), save);
            }
        }
        // When any item has flag 16, a type 15 catcher covering the screen is added directly. This
        // skips the margins, clamping and the active check of layoutItem.
        if (flaggedItem != null) {
            screen.addItem(15, 0, 0, 240, 240, 0, HitOptions.withFlags(1));
        }
        poller.endFrame();
        screen.active = false;
    }

    /**
     * Clears the selection and restarts the pulse counter; it does nothing before the instance
     * exists.
     */
    public static void reset() {
        if (instance != null) {
            instance.selectedId = -1l;
            instance.animFrame = 0;
        }
    }

    @Override
    public final void onHitEvent(HitEvent e) {
        HitItem item = e.item;
        // A TAP on a sprite-backed item restarts its pulse. An older effect with the same sprite
        // index and y is removed first, so only one effect per spot exists at a time.
        if (e.type == HitEvent.TAP && item.spriteInfo != null) {
            if (spriteRects[item.spriteInfo[0]][2] != null) {
                //Restart the pulse effect of this sprite
                int spriteRectID = item.spriteInfo[0];
                int x = item.spriteInfo[1], y = item.spriteInfo[2];
                int found = -1;
                for (int n = 0; n < effects.size(); n++) {
                    PulseEffect effect = (PulseEffect) effects.elementAt(n);
                    if (effect.spriteIndex == spriteRectID && effect.y == y) {
                        found = n;
                        break;
                    }
                }
                if (found != -1) {
                    effects.removeElementAt(found);
                }
                PulseEffect effect = new PulseEffect(this, spriteRectID, x, y, System.currentTimeMillis());
                effects.add(effect);
            }
        }
        // Key codes are passed to the poller unchanged. Items that only change settings write to
        // Main.settings through the helpers below.
        switch (item.type) {
            case 0:
                switch (e.type) {
                    case HitEvent.CLICK:
                        InputPoller.keyPress(66);
                        break;
                    case HitEvent.ENTER:
                        setSetting(196608, item.value);
                        break;
                }
                break;
            case 1:
                switch (e.type) {
                    case HitEvent.TAP:
                        if (item.value == -1) {
                            InputPoller.keyPress(21);
                        } else {
                            InputPoller.keyPress(22);
                        }
                        break;
                }
                break;
            case 2:
                switch (e.type) {
                    case HitEvent.PRESS:
                        applyCurrentSetting(item.value);
                        break;
                    case HitEvent.TAP:
                        InputPoller.keyPress(66);
                        break;
                }
                break;
            case 3:
                switch (e.type) {
                    case HitEvent.CLICK:
                    case HitEvent.ENTER:
                        applyCurrentSetting(item.value);
                        if (e.type == HitEvent.CLICK) {
                            InputPoller.keyPress(66);
                        }
                        break;
                }
                break;
            case 4: {
                // A value of 0 is replaced by 66. A first packed short of 0 means the value is a
                // key code; any other value is treated as a setting instruction.
                int setting = item.value;
                if (setting == 0) {
                    setting = 66;
                }
                boolean isKey = BitPack.split(setting)[0] == 0;
                switch (e.type) {
                    case HitEvent.TAP:
                        if (isKey) {
                            InputPoller.keyPress(setting);
                        } else {
                            applyCurrentSetting(setting);
                        }
                        break;
                }
                break;
            }
            // Same value rule as type 4, but the key stays down from PRESS until RELEASE or END.
            case 5: {
                int setting = item.value;
                if (setting == 0) {
                    setting = 66;
                }
                boolean isKey = BitPack.split(setting)[0] == 0;
                switch (e.type) {
                    case HitEvent.PRESS:
                        if (isKey) {
                            // Key down on press and key up on RELEASE or END, so the key acts
                            // as held.
                            poller.keyDown(setting);
                        } else {
                            applyCurrentSetting(setting);
                        }
                        break;
                    case HitEvent.RELEASE:
                    case HitEvent.END:
                        if (isKey) {
                            poller.keyUp(setting);
                        }
                        break;
                }
                break;
            }
            case 6:
                switch (e.type) {
                    case HitEvent.CLICK:
                    case HitEvent.ENTER:
                        // While setting 458752 is 0, the value is stored and a click also presses
                        // 66. Otherwise a change of value presses 21, stores the value and presses
                        // 66, and a click on the already stored value does nothing.
                        if (getSetting(458752) == 0) {
                            setSetting(524288, item.value);
                            if (e.type == HitEvent.CLICK) {
                                InputPoller.keyPress(66);
                            }
                        } else if (getSetting(524288) != item.value) {
                            InputPoller.keyPress(21);
                            setSetting(524288, item.value);
                            InputPoller.keyPress(66);
                        }
                        break;
                }
                break;
            case 7:
                switch (e.type) {
                    case HitEvent.CLICK:
                    case HitEvent.ENTER:
                        setSetting(196608, item.value);
                        if (e.type == HitEvent.CLICK) {
                            InputPoller.keyPress(66);
                        }
                        break;
                }
                break;
            case 8:
                switch (e.type) {
                    case HitEvent.CLICK:
                    case HitEvent.ENTER:
                        applyCurrentSetting(item.value);
                        if (e.type == HitEvent.CLICK) {
                            // A first click on a flag-16 item only selects it, which makes the
                            // highlight appear. A second click on the same item presses 66.
                            if (item.hasFlag(16) && selectedId != item.getId()) {
                                selectedId = e.item.getId();
                            } else {
                                InputPoller.keyPress(66);
                            }
                        }
                        break;
                }
                break;
            case 9:
                switch (e.type) {
                    case HitEvent.CLICK:
                    case HitEvent.ENTER:
                        applyCurrentSetting(item.value);
                        if (e.type == HitEvent.CLICK) {
                            if (item.hasFlag(16) && selectedId != item.getId()) {
                                selectedId = e.item.getId();
                            } else {
                                InputPoller.keyPress(66);
                            }
                        }
                        break;
                }
                break;
            case 10:
                switch (e.type) {
                    case HitEvent.PRESS:
                        applyCurrentSetting(item.value);
                        break;
                    case HitEvent.DRAG:
                        // The sign of dx picks key 22 or 21; a dx of 0 presses nothing.
                        if (e.dx > 0) {
                            InputPoller.keyPress(22);
                        }
                        if (e.dx < 0) {
                            InputPoller.keyPress(21);
                        }
                        break;
                }
                break;
            case 11:
                switch (e.type) {
                    // The scroll amount e.dx is stored as the new setting value as it is, not
                    // added to the old one.
                    case HitEvent.SCROLL:
                        setSetting(item.value, e.dx);
                        break;
                }
                break;
            case 12: {
                int[] range = e.item.options.range;
                switch (e.type) {
                    case HitEvent.DRAG:
                        // Drag adds dy and clamps to 0..(range end - range start). Example: range
                        // {0,5}, setting 4 and dy 3 give 7, which is limited to 5. SCROLL stores
                        // dy directly.
                        int next = getSetting(item.value) + e.dy;
                        if (next > range[1] - range[0]) {
                            next = range[1] - range[0];
                        }
                        setSetting(item.value, next < 0 ? 0 : next);
                        break;
                    case HitEvent.SCROLL:
                        setSetting(item.value, e.dy);
                        break;
                }
                break;
            }
            // Setting 589824 is 1 during a drag and 0 after EXIT or END. A TAP presses 66 only
            // while it is 0. placeSpriteWithLayout reads the same setting to pick the sprite row.
            case 14:
                switch (e.type) {
                    case HitEvent.EXIT:
                    case HitEvent.END:
                        setSetting(589824, 0);
                        break;
                    case HitEvent.TAP:
                        if (getSetting(589824) == 0) {
                            InputPoller.keyPress(66);
                        }
                        break;
                    case HitEvent.DRAG:
                        setSetting(589824, 1);
                        if (e.dy < 0) {//Up
                            InputPoller.keyPress(19);
                        } else if (e.dy > 0) {//Down
                            InputPoller.keyPress(20);
                        }
                        break;
                }
                break;
            // The type 15 catcher clears the selection through reset() when the same-event lookups
            // find neither a matching item nor the selected id. On PRESS the pulse counter also
            // restarts.
            case 15:
                switch (e.type) {
                    case HitEvent.PRESS:
                        animFrame = 0;
                        if (findEventItem(0) == null && (selectedId == -1l || findEventItemById(selectedId, 0) == null)) {
                            reset();
                        }
                        break;
                    case HitEvent.CLICK:
                        if (selectedId != -1l && findEventItem(1) == null && findEventItemById(selectedId, 1) == null) {
                            reset();
                        }
                        break;
                    case HitEvent.MOVE:
                        if (selectedId != -1l && findEventItemById(selectedId, 7) == null) {
                            reset();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Reads the items registered this frame, so it must run after the draw helpers and before the
     * next clear. An effect survives only while a sprite with the same index is drawn within 10
     * pixels of its start, using squared distance up to 100; an offset of (6,8) keeps it, (8,8)
     * removes it.
     */
    public final void drawEffects(Graphics display) {
        for (int n = 0; n < effects.size(); n++) {
            PulseEffect effect = (PulseEffect) effects.elementAt(n);
            boolean spriteGone = true;
            for (int p = 0; p < itemCount; p++) {//The effect lasts while its sprite is still drawn near where it started
                int[] info = items[p].spriteInfo;
                if (info != null && info[0] == effect.spriteIndex) {
                    int aX = (info[1] - effect.x), aY = (info[2] - effect.y);
                    if (aX * aX + aY * aY <= 100) {
                        spriteGone = false;
                        break;
                    }
                }
            }
            // One frame lasts 50 ms, so the effect ends at frame 8, after 400 ms.
            int frame = (int) (System.currentTimeMillis() - effect.startTime) / 50;
            if (spriteGone || frame >= 8) {
                // Stepping n back keeps the loop from skipping the element that moved into the
                // removed slot.
                effects.removeElementAt(n);
                n--;
                continue;
            }
            //Draw the effect
            drawFrameScaled(display, effect.x, effect.y, effect.spriteIndex, 2, frame);
        }
    }
}
