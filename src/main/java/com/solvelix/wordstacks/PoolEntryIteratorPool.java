package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledPoolEntryIterator on a growable array. Pop on an empty stack returns null.
 */
class PoolEntryIteratorPool {
    static PooledPoolEntryIterator empty;
    PooledPoolEntryIterator[] items = new PooledPoolEntryIterator[0];
    int count = 0;

    public final PoolEntryIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledPoolEntryIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledPoolEntryIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledPoolEntryIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledPoolEntryIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledPoolEntryIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
