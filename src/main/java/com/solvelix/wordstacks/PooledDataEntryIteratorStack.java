package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledDataEntryIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledDataEntryIteratorStack {
    static PooledDataEntryIterator empty;
    PooledDataEntryIterator[] items = new PooledDataEntryIterator[0];
    int count = 0;

    public final PooledDataEntryIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledDataEntryIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledDataEntryIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledDataEntryIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledDataEntryIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledDataEntryIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
