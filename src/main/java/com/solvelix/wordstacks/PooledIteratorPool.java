/*
 * Keeps spare PooledIterator instances on a growable stack so they can be reused instead of
 * created.
 */
package com.solvelix.wordstacks;

class PooledIteratorPool {
    PooledIterator[] items = new PooledIterator[0];
    int count = 0;
    static PooledIterator nullItem = null;

    public final PooledIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * Removes and returns the newest iterator and nulls the vacated slot. An empty pool returns
     * null.
     */
    public final PooledIterator pop() {
        if (count > 0) {
            count--;
            PooledIterator val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    public final void push(PooledIterator value) {
        // A full array grows to twice the count plus ten.
        if (count == Utils.arrayLength(items))
            items = (PooledIterator[]) Utils.resizeArray(items, (count * 2) + 10, PooledIterator.class);

        items[count] = value;
        count++;
    }
}
