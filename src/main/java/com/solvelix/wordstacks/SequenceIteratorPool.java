/*
 * LIFO stack of reusable PooledSequenceIterator objects kept in a growing array; pop returns null
 * when it is empty.
 */
package com.solvelix.wordstacks;

class SequenceIteratorPool {

    static PooledSequenceIterator emptySlot;
    PooledSequenceIterator[] items = new PooledSequenceIterator[0];
    int count = 0;

    public final boolean isEmpty() {
        return count == 0;
    }

    public final PooledSequenceIterator pop() {
        if (count > 0) {
            final int idx = --count;
            final PooledSequenceIterator[] arr = items;
            final PooledSequenceIterator top = arr[idx];
            // The vacated slot is overwritten with emptySlot.
            arr[idx] = emptySlot;
            return top;
        }
        return null;
    }

    public final SequenceIteratorPool self() {
        return this;
    }

    public final void push(PooledSequenceIterator item) {
        // Grows only when full, to count*2+10 slots.
        if (count == Utils.arrayLength(items)) items = (PooledSequenceIterator[]) Utils.resizeArray(items, count * 2 + 10, PooledSequenceIterator.class);
        items[count] = item;
        count = count + 1;
    }
}
