/*
 * LIFO stack of reusable PooledReverseStringIterator objects in a growing array; pop gives null
 * instead of failing when empty.
 */
package com.solvelix.wordstacks;

class ReverseStringIteratorPool {

    static PooledReverseStringIterator emptySlot;
    PooledReverseStringIterator[] items = new PooledReverseStringIterator[0];
    int count = 0;

    public final boolean isEmpty() {
        return count == 0;
    }

    public final PooledReverseStringIterator pop() {
        if (count > 0) {
            final int idx = --count;
            final PooledReverseStringIterator[] arr = items;
            final PooledReverseStringIterator top = arr[idx];
            // The vacated slot is overwritten with emptySlot.
            arr[idx] = emptySlot;
            return top;
        }
        return null;
    }

    public final ReverseStringIteratorPool self() {
        return this;
    }

    public final void push(PooledReverseStringIterator item) {
        // Grows only when full, to count*2+10 slots: 0 to 10, then 30.
        if (count == Utils.arrayLength(items)) items = (PooledReverseStringIterator[]) Utils.resizeArray(items, count * 2 + 10, PooledReverseStringIterator.class);
        items[count] = item;
        count = count + 1;
    }
}
