package ralrarex.android.ui;

/** A pointer event for one item. Within one update an item gets its events in the order of the type numbers. */
public class HitEvent {
    /** The pointer went down inside the item. */
    public static final int PRESS = 0;
    /** The pointer went up inside the item, wherever the press began. */
    public static final int CLICK = 1;
    /** The held pointer came over the item (the press included). */
    public static final int ENTER = 2;
    /** The held pointer left the item. */
    public static final int EXIT = 3;
    /** The pointer went up inside an item that took the press. */
    public static final int TAP = 5;
    /** The pointer went up; sent to every item that took the press. */
    public static final int RELEASE = 6;
    /** The held pointer moved; sent to the items under it. */
    public static final int MOVE = 7;
    /** One step of movement from the press point; dx, dy are -1, 0 or 1. */
    public static final int DRAG = 8;
    /** The value the pointer maps to in the item's scrollArea; dx, dy are absolute values. */
    public static final int SCROLL = 9;
    /** The press on the item is over: after a release, or alone when the press is cancelled. */
    public static final int END = 10;

    public final HitItem item;
    /**
     * dx and dy are 0 except for DRAG (a unit step) and SCROLL (the mapped values).
     */
    public final int type, dx, dy;

    /**
     * Package-private: only this package creates events.
     */
    HitEvent(HitItem item, int type, int dx, int dy) {
        this.item = item;
        this.type = type;
        this.dx = dx;
        this.dy = dy;
    }
}
