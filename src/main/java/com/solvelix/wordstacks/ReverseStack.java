package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledReverseIterator on a growable array. Pop on an empty stack returns null.
 */
class ReverseStack {
    static PooledReverseIterator empty;
    PooledReverseIterator[] items = new PooledReverseIterator[0];
    int count = 0;

    public final ReverseStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledReverseIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledReverseIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledReverseIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledReverseIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledReverseIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
