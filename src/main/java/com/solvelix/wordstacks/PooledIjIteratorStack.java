package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledIjIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledIjIteratorStack {
    static PooledIjIterator empty;
    PooledIjIterator[] items = new PooledIjIterator[0];
    int count = 0;

    public final PooledIjIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledIjIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledIjIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledIjIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledIjIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledIjIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
