package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledListIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledListIteratorStack {
    static PooledListIterator empty;
    PooledListIterator[] items = new PooledListIterator[0];
    int count = 0;

    public final PooledListIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledListIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledListIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledListIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledListIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledListIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
