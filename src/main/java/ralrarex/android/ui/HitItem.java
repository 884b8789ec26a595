package ralrarex.android.ui;

import ralrarex.android.util.BitPack;

/**
 * One touch rectangle of a frame. The fields may be changed after the item is added; hit tests
 * always use their current values.
 */
public class HitItem {
    public int type, x, y, width, height, value;
    /** May be null. */
    public HitOptions options;
    /** {spriteIndex, x, y} of the sprite drawn for this item, or null. */
    public int[] spriteInfo;

    HitItem(int type, int x, int y, int width, int height, int value, HitOptions options) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.value = value;
        this.options = options;
    }

    /** The high half of the value. */
    public short getGroup() {
        return BitPack.split(value)[0];
    }

    public boolean hasFlag(int flag) {
        // An item with null options has no flags.
        return options != null && (options.flags & flag) != 0;
    }

    /** The (type, value) pair packed into one long; gesture state is kept under this id. */
    public long getId() {
        // Items with the same type and value share one id and therefore one gesture state.
        return BitPack.packLong(type, value);
    }

    /** Half-open: an item never shares an edge pixel with its neighbour, and an empty one is never hit. */
    boolean contains(int px, int py) {
        // For x = 10 and width = 5, columns 10 to 14 hit; a width of 0 or less never hits.
        return x <= px && px < x + width && y <= py && py < y + height;
    }
}
