/*
 * A span of length items starting at location. bottom is the last covered index, so (3, 4) gives 6
 * and length 0 gives location minus 1.
 */
package net.quaravex.sttoolbox.core;

public class Range {
    public int location;
    public int length;

    public Range() {}

    public Range(int location, int length) {
        this.location = location;
        this.length = length;
    }

    public int bottom() {
        return location + length - 1;
    }
}
