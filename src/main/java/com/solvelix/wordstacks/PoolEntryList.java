/*
 * Growable array of PoolEntry with clear, indexed get and an obtain that hands out an iterator
 * over the list. add grows capacity to count*2+10 when full.
 */
package com.solvelix.wordstacks;

class PoolEntryList {
    PoolEntry[] items = new PoolEntry[0];
    int count = 0;
    static PoolEntry emptyItem;
    static int initialized;

    public final PoolEntryList self() {
        return this;
    }

    /**
     * Keeps the array's capacity and resets only count, overwriting the used slots with emptyItem.
     */
    public final void clear() {
        for (int i = 0; i < count; ++i) {
            items[i] = emptyItem;
        }
        count = 0;
    }

    public final int getCount() {
        return count;
    }

    /**
     * There is no check against count: an index between count and the capacity returns an emptied
     * slot, and one past the capacity throws ArrayIndexOutOfBoundsException.
     */
    public final PoolEntry get(int index) {
        return items[index];
    }

    /**
     * initialized is static and shared by every list. Only the very first call anywhere uses
     * PooledAnimation.obtain4; all later calls use PooledPoolEntryIterator.obtain.
     */
    public final PooledPoolEntryIterator obtain() {
        var iterator = initialized != 0 ? PooledPoolEntryIterator.obtain(this) : PooledAnimation.obtain4(this);
        initialized = 1;
        return iterator;
    }

    public final void add(PoolEntry item) {
        if (count == Utils.arrayLength(items)) {
            // Capacity goes 0, 10, 30, 70 as entries are added.
            items = (PoolEntry[]) Utils.resizeArray(items, count * 2 + 10, PoolEntry.class);
        }
        items[count] = item;
        ++count;
    }
}
