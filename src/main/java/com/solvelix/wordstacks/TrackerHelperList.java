/*
 * Growable array of TrackerHelper that add appends to, growing capacity to count*2+10 whenever it
 * is full.
 */
package com.solvelix.wordstacks;

class TrackerHelperList {
    TrackerHelper[] items = new TrackerHelper[0];
    int count = 0;

    public final TrackerHelperList self() {
        return this;
    }

    public final int update(boolean force) {
        return 0;
    }

    public final void add(TrackerHelper item) {
        if (count == Utils.arrayLength(items)) {
            items = (TrackerHelper[]) Utils.resizeArray(items, count * 2 + 10, TrackerHelper.class);
        }
        items[count] = item;
        ++count;
    }
}
