package com.solvelix.wordstacks;

/**
 * Stack of reusable PooledEntry instances.
 */
class PooledEntryPool {

    static PooledEntry emptySlot;
    PooledEntry[] items = new PooledEntry[0];
    int count = 0;

    public final boolean isEmpty() {
        return count == 0;
    }

    /**
     * Returns null when empty; the vacated slot gets emptySlot.
     */
    public final PooledEntry pop() {
        if (count > 0) {
            final int idx = --count;
            final PooledEntry[] arr = items;
            final PooledEntry top = arr[idx];
            arr[idx] = emptySlot;
            return top;
        }
        return null;
    }

    public final PooledEntryPool self() {
        return this;
    }

    public final void push(PooledEntry item) {
        // Capacity grows 0 → 10 → 30 → 70.
        if (count == Utils.arrayLength(items)) items = (PooledEntry[]) Utils.resizeArray(items, count * 2 + 10, PooledEntry.class);
        items[count] = item;
        count = count + 1;
    }
}
