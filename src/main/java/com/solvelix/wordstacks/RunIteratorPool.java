/*
 * LIFO stack of reusable PooledRunIterator objects in a growing array; pop returns null when
 * empty.
 */
package com.solvelix.wordstacks;

class RunIteratorPool {

    static PooledRunIterator emptySlot;
    PooledRunIterator[] items = new PooledRunIterator[0];
    int count = 0;

    public final boolean isEmpty() {
        return count == 0;
    }

    public final PooledRunIterator pop() {
        if (count > 0) {
            final int idx = --count;
            final PooledRunIterator[] arr = items;
            final PooledRunIterator top = arr[idx];
            // The vacated slot is overwritten with emptySlot.
            arr[idx] = emptySlot;
            return top;
        }
        return null;
    }

    public final RunIteratorPool self() {
        return this;
    }

    public final void push(PooledRunIterator item) {
        // Capacity goes 0, 10, 30, 70 as count*2+10.
        if (count == Utils.arrayLength(items)) items = (PooledRunIterator[]) Utils.resizeArray(items, count * 2 + 10, PooledRunIterator.class);
        items[count] = item;
        count = count + 1;
    }
}
