package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledDelayedCallbackIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledDelayedCallbackIteratorStack {
    static PooledDelayedCallbackIterator empty;
    PooledDelayedCallbackIterator[] items = new PooledDelayedCallbackIterator[0];
    int count = 0;

    public final PooledDelayedCallbackIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledDelayedCallbackIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledDelayedCallbackIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledDelayedCallbackIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledDelayedCallbackIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledDelayedCallbackIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
