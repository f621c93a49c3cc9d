package com.solvelix.wordstacks;

/**
 * Base of an int comparer: the subclass gives the order of two ints in compare; reset hands the
 * comparer back ready for use.
 */
abstract class IntSortedQueue {
    public final IntSortedQueue reset() {
        return this;
    }

    public abstract int compare(int i, int i2);
}
