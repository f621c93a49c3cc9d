package com.solvelix.wordstacks;

class PooledItemStack {
    PooledItem[] elements = new PooledItem[0];
    static PooledItem emptyItem;
    int count = 0;

    public final PooledItemStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is set to emptyItem so the popped item is no
     * longer referenced.
     */
    public final PooledItem pop() {
        if (count > 0) {
            --count;
            var result = elements[count];
            elements[count] = emptyItem;
            return result;
        }
        return null;
    }

    /**
     * Capacity grows as count*2+10: 0, 10, 30, 70.
     */
    public final void push(PooledItem item) {
        if (count == Utils.arrayLength(elements)) {
            elements = (PooledItem[]) Utils.resizeArray(elements, count * 2 + 10, PooledItem.class);
        }
        elements[count] = item;
        ++count;
    }
}
