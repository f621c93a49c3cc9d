/*
 * Keeps reusable RowIterator objects on a last-in, first-out array stack.
 */
package com.solvelix.wordstacks;

class RowIteratorPool {
    RowIterator[] items = new RowIterator[0];
    int count = 0;
    static RowIterator nullItem = null;

    public final RowIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * Returns the top iterator and clears its slot, or returns null when none remain.
     */
    public final RowIterator pop() {
        if (count > 0) {
            count--;
            RowIterator val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    /**
     * The array grows to twice the count plus ten once it is full.
     */
    public final void push(RowIterator value) {
        if (count == Utils.arrayLength(items))
            items = (RowIterator[]) Utils.resizeArray(items, (count * 2) + 10, RowIterator.class);

        items[count] = value;
        count++;
    }
}
