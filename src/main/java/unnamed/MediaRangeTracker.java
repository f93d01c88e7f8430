/*
 * Tracks two values, minimum and maximum, taken either from defaults or from an explicit range
 * whose sides swap when reversed is set; Integer.MIN_VALUE marks a range side that was not given.
 */
package unnamed;

/**
 * Keeps a pair of values that are either set directly or derived from a direction-dependent
 * pair, falling back to the defaults where the latter is unset.
 */
public class MediaRangeTracker {
    public int minimum = 0;
    public int maximum = 0;
    public int rangeLeft = Integer.MIN_VALUE;
    public int rangeRight = Integer.MIN_VALUE;
    public int defaultLeft = 0;
    public int defaultRight = 0;
    public boolean reversed = false;
    public boolean hasRange = false;

    public int getLeft() {
        return reversed ? minimum : maximum;
    }

    public int getRight() {
        return minimum;
    }

    public int getStart() {
        return maximum;
    }

    public int getEnd() {
        return reversed ? maximum : minimum;
    }

    /**
     * Clears hasRange so that a later setReversed uses the defaults; a MIN_VALUE argument leaves
     * that side unchanged.
     */
    public void setDefaults(int defLeft, int defRight) {
        hasRange = false;
        if (defLeft != Integer.MIN_VALUE) {
            defaultLeft = defLeft;
            minimum     = defLeft;
        }
        if (defRight != Integer.MIN_VALUE) {
            defaultRight = defRight;
            maximum      = defRight;
        }
    }
    /**
     * Recomputes only when the flag actually changes. Example: with defaults (0, 50) and
     * setRange(10, MIN_VALUE), reversing gives minimum 0 from defaultLeft and maximum 10.
     */
    public void setReversed(boolean val) {
        if (val == reversed) {
            return;
        }
        reversed = val;
        if (hasRange) {
            if (val) {
                minimum = rangeRight == Integer.MIN_VALUE ? defaultLeft : rangeRight;
                maximum = rangeLeft == Integer.MIN_VALUE ? defaultRight : rangeLeft;
            } else {
                minimum = rangeLeft == Integer.MIN_VALUE ? defaultLeft : rangeLeft;
                maximum = rangeRight == Integer.MIN_VALUE ? defaultRight : rangeRight;
            }
        } else {
            minimum = defaultLeft;
            maximum = defaultRight;
        }
    }
    /**
     * Unlike setReversed, an unset side here keeps its current value instead of taking the
     * default.
     */
    public void setRange(int left, int right) {
        rangeLeft  = left;
        rangeRight = right;
        hasRange = true;
        if (reversed) {
            if (right != Integer.MIN_VALUE) minimum = right;
            if (left != Integer.MIN_VALUE)  maximum = left;
        }
        else {
            if (left != Integer.MIN_VALUE)  minimum = left;
            if (right != Integer.MIN_VALUE) maximum = right;
        }
    }
}
