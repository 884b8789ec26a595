package game.map;

/**
 * One tap pulse of the map layout: the sprite that was tapped, where it was drawn and when the
 * tap happened. MapScreen draws it for eight 50 ms frames while the sprite stays in place.
 */
final class PulseEffect {

    /** The sprite rectangle the pulse repeats. */
    final int spriteIndex;

    /**
     * x and y are where the sprite was drawn when it was tapped.
     */
    final int x;

    final int y;

    /** System.currentTimeMillis() at the tap. */
    final long startTime;

    PulseEffect(MapScreen layout, int spriteIndex, int x, int y, long startTime) {
        this.spriteIndex = spriteIndex;
        this.x = x;
        this.y = y;
        // Eight 50 ms frames end the pulse 400 ms after startTime.
        this.startTime = startTime;
    }
}
