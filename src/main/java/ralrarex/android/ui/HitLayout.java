package ralrarex.android.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ralrarex.android.util.BitPack;

/**
 * The touch items of one frame and the gesture engine that turns pointer updates into
 * {@link HitEvent}s for them. Items are new objects every frame, so all gesture state (pressed,
 * touched, active) is kept by item id and survives {@link #clearItems()}.
 *
 * Hit test: of the items containing the point, the last added one with flag 0x08 is the target,
 * otherwise the last added one without flag 0x01. Items with flag 0x01 containing the point get
 * events as well, but never become the target.
 */
public class HitLayout {
    /** Pixels per DRAG step for items whose options give no scrollStep. */
    public static final int DEFAULT_STEP = 10;
    /**
     * 0x01: gets events but is never the target; 0x04: drags even outside the item; 0x08: always
     * wins the hit test.
     */
    private static final int BACKGROUND = 0x01, CAPTURE = 0x04, EXCLUSIVE = 0x08;
    /** Every layout created, for {@link #clearItems(int)}. */
    private static final ArrayList<HitLayout> layouts = new ArrayList<>();

    /** items[0..itemCount) in insertion order. */
    protected HitItem[] items = new HitItem[16];
    protected int itemCount;

    private HitListener listener;
    private boolean pointerDown;
    private int pressX, pressY, lastX, lastY;
    /** Ids that took the current press, in press order. */
    private final LinkedHashMap<Long, Press> pressed = new LinkedHashMap<>();
    /** Ids under the held pointer at the last update. */
    private final HashSet<Long> touched = new HashSet<>();
    /** Ids in the list when the current press began. */
    private final HashSet<Long> idsAtPress = new HashSet<>();
    private HitItem active;
    /** The events of the last update, all computed before any is dispatched. */
    private final ArrayList<HitEvent> events = new ArrayList<>();

    /** A press on one id: the last item object seen for it and the drag and scroll progress. */
    private static final class Press {
        HitItem item;
        int stepsX, stepsY, scrollX, scrollY;
        boolean scrolled;
    }

    public HitLayout() {
        layouts.add(this);
    }

    public void setListener(HitListener listener) {
        this.listener = listener;
    }

    /** Appends an item and returns the stored object; the options are kept by reference. */
    public HitItem addItem(int type, int x, int y, int width, int height, int value, HitOptions options) {
        if (itemCount == items.length) {
            // Doubling from 16, so the length is never 0.
            items = Arrays.copyOf(items, itemCount * 2);
        }
        return items[itemCount++] = new HitItem(type, x, y, width, height, value, options);
    }

    public int getItemCount() {
        return itemCount;
    }

    public HitItem getItem(int n) {
        // n must be below getItemCount(); slots past it hold null.
        return items[n];
    }

    /** The first item with this type and value, or null. */
    public HitItem findItem(int type, int value) {
        return findById(BitPack.packLong(type, value));
    }

    private HitItem findById(long id) {
        for (int n = 0; n < itemCount; n++) {
            if (items[n].getId() == id) {
                return items[n];
            }
        }
        return null;
    }

    /** Empties the list; the gesture state is kept. */
    public void clearItems() {
        // The slots are nulled, but Press.item still refers to the last object of each pressed id.
        Arrays.fill(items, 0, itemCount, null);
        itemCount = 0;
    }

    /** Removes the items of one type from every layout, keeping the order of the rest. */
    public static void clearItems(int type) {
        // Gesture state is untouched; pressed ids of removed items get END at the next
        // updatePointer.
        for (HitLayout layout : layouts) {
            int kept = 0;
            for (int n = 0; n < layout.itemCount; n++) {
                if (layout.items[n].type != type) {
                    layout.items[kept++] = layout.items[n];
                }
            }
            Arrays.fill(layout.items, kept, layout.itemCount, null);
            layout.itemCount = kept;
        }
    }

    /**
     * Compares the pointer with the last update and sends the resulting events to the listener.
     * First END for pressed items no longer in the list, then the items in list order, each with
     * its events in the order PRESS, ENTER, EXIT, MOVE, DRAG, SCROLL, CLICK, TAP, RELEASE, END.
     *
     * @param state 0 = up, otherwise down
     */
    public void updatePointer(int x, int y, int state) {
        // MOVE needs the pointer held at both this update and the last one.
        boolean down = state != 0, wasDown = pointerDown, moved = wasDown && (x != lastX || y != lastY);
        events.clear();
        // A pressed id whose item has gone gets END here, and never RELEASE.
        for (Iterator<Map.Entry<Long, Press>> it = pressed.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Long, Press> entry = it.next();
            if (findById(entry.getKey()) == null) {
                add(entry.getValue().item, HitEvent.END, 0, 0);
                it.remove();
            }
        }
        // On a new press, record the origin for DRAG steps and the ids present, for the
        // active-item test below.
        if (down && !wasDown) {
            pressX = x;
            pressY = y;
            idsAtPress.clear();
            for (int n = 0; n < itemCount; n++) {
                idsAtPress.add(items[n].getId());
            }
        }
        HitItem target = targetAt(x, y);
        HashSet<Long> under = new HashSet<>();
        for (int n = 0; n < itemCount; n++) {
            HitItem item = items[n];
            Long id = item.getId();
            // Inside means the target itself, or a background item under the point; a capture item
            // outside still drags.
            boolean inside = item == target || item.hasFlag(BACKGROUND) && item.contains(x, y);
            Press press = pressed.get(id);
            // PRESS happens only on the down transition; an item that appears under a held pointer
            // gets ENTER but is never pressed.
            if (down && !wasDown && inside) {
                pressed.put(id, press = new Press());
                add(item, HitEvent.PRESS, 0, 0);
            }
            // touched is empty after an up, so a press also sends ENTER.
            if (down && inside && !touched.contains(id)) {
                add(item, HitEvent.ENTER, 0, 0);
            }
            if (down && !inside && touched.contains(id)) {
                add(item, HitEvent.EXIT, 0, 0);
            }
            if (moved && inside) {
                add(item, HitEvent.MOVE, 0, 0);
            }
            // Kept current so a later END refers to the newest object for this id.
            if (press != null) {
                press.item = item;
                drag(item, press, x, y);
            }
            // CLICK goes to any item under the release point; TAP and RELEASE only to items that
            // took the press.
            if (wasDown && !down) {
                if (inside) {
                    add(item, HitEvent.CLICK, 0, 0);
                }
                if (press != null) {
                    if (inside) {
                        add(item, HitEvent.TAP, 0, 0);
                    }
                    add(item, HitEvent.RELEASE, 0, 0);
                    add(item, HitEvent.END, 0, 0);
                }
            }
            if (down && inside) {
                under.add(id);
            }
        }
        // Cleared only after the loop, so RELEASE and END are already queued.
        if (!down) {
            pressed.clear();
        }
        touched.clear();
        touched.addAll(under);
        // The active item (auto-scroll) is a range item that appeared under the held pointer after
        // the press began: in practice a scroll zone made when an end row is touched.
        active = down && target != null && target.options != null && target.options.range != null
                && !idsAtPress.contains(target.getId()) ? target : null;
        pointerDown = down;
        lastX = x;
        lastY = y;
        // Dispatch runs last, so the listener sees the new state, and items it adds or removes
        // affect only the next update.
        dispatch();
    }

    /**
     * Sends SCROLL when the item has a scrollArea and the mapped value changed (or was never
     * sent), otherwise one DRAG per whole step moved from the press point. Only while the pointer
     * is inside the item, or anywhere with flag 0x04.
     */
    private void drag(HitItem item, Press press, int x, int y) {
        if (!item.contains(x, y) && !item.hasFlag(CAPTURE)) {
            return;
        }
        HitOptions options = item.options;
        if (options != null && options.scrollArea != null) {
            int[] area = options.scrollArea;
            // scrollArea is {originX, originY, width, height, min, max}.
            int valueX = scrollValue(x, area[0], area[2], area[4], area[5]);
            int valueY = scrollValue(y, area[1], area[3], area[4], area[5]);
            // The press update itself reaches here, so SCROLL is sent at once on press.
            if (!press.scrolled || valueX != press.scrollX || valueY != press.scrollY) {
                press.scrolled = true;
                press.scrollX = valueX;
                press.scrollY = valueY;
                add(item, HitEvent.SCROLL, valueX, valueY);
            }
            return;
        }
        int step = options != null && options.scrollStep > 0 ? options.scrollStep : DEFAULT_STEP;
        // Division truncates toward zero: with step 10, moves of 15 and -15 give 1 and -1, and a
        // move of 9 gives 0.
        int stepsX = (x - pressX) / step, stepsY = (y - pressY) / step;
        // Both axes step together: from (0, 0) to (2, 1) sends (1, 1), then (1, 0).
        while (press.stepsX != stepsX || press.stepsY != stepsY) {
            int dx = Integer.signum(stepsX - press.stepsX), dy = Integer.signum(stepsY - press.stepsY);
            press.stepsX += dx;
            press.stepsY += dy;
            add(item, HitEvent.DRAG, dx, dy);
        }
    }

    /** min + (p - origin) * (max - min) / size, kept in [min, max - 1]; min for an empty axis. */
    private static int scrollValue(int p, int origin, int size, int min, int max) {
        if (size <= 0 || max <= min) {
            return min;
        }
        // Origin 0, size 100, min 0, max 5: p = 99 gives 4, and p = 100 gives 5, clamped to 4.
        int value = min + (p - origin) * (max - min) / size;
        return value < min ? min : value >= max ? max - 1 : value;
    }

    private HitItem targetAt(int x, int y) {
        HitItem target = null;
        // Scanning from the end makes the last added item win.
        for (int n = itemCount - 1; n >= 0; n--) {
            HitItem item = items[n];
            if (item.contains(x, y)) {
                if (item.hasFlag(EXCLUSIVE)) {
                    return item;
                }
                if (target == null && !item.hasFlag(BACKGROUND)) {
                    target = item;
                }
            }
        }
        return target;
    }

    private void add(HitItem item, int type, int dx, int dy) {
        events.add(new HitEvent(item, type, dx, dy));
    }

    private void dispatch() {
        if (listener != null) {
            for (HitEvent e : events) {
                listener.onHitEvent(e);
            }
        }
    }

    /** Ends the current press: END to every item that took it, and the pointer counts as up. */
    void cancelPress() {
        // Afterwards findEventItem sees only these END events.
        events.clear();
        for (Press press : pressed.values()) {
            add(press.item, HitEvent.END, 0, 0);
        }
        pressed.clear();
        touched.clear();
        active = null;
        pointerDown = false;
        dispatch();
    }

    /** The pointer state at the last update. */
    public boolean isPointerDown() {
        return pointerDown;
    }

    /** Whether the current press holds this item. */
    public boolean isSelected(int type, int value) {
        return pressed.containsKey(BitPack.packLong(type, value));
    }

    /** Whether the current press holds an item of this type. */
    public boolean isTypeSelected(int type) {
        for (long id : pressed.keySet()) {
            // The type is taken as the high 32 bits of the id.
            if ((int) (id >> 32) == type) {
                return true;
            }
        }
        return false;
    }

    /** Whether the held pointer was over this item at the last update. */
    public boolean isTouched(int type, int value) {
        return touched.contains(BitPack.packLong(type, value));
    }

    public boolean hasActiveItem() {
        return active != null;
    }

    public HitItem getActiveItem() {
        return active;
    }

    /** The first item of the last update's events that got this event type and is not a background item. */
    public HitItem findEventItem(int eventType) {
        // Searches the events of the last updatePointer or cancelPress.
        for (HitEvent e : events) {
            if (e.type == eventType && !e.item.hasFlag(BACKGROUND)) {
                return e.item;
            }
        }
        return null;
    }

    /** The item with this id that got this event type in the last update, or null. */
    public HitItem findEventItemById(long id, int eventType) {
        for (HitEvent e : events) {
            if (e.type == eventType && e.item.getId() == id) {
                return e.item;
            }
        }
        return null;
    }
}
