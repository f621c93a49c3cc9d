package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledMetaDataOptionIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledMetaDataOptionIteratorStack {
    static PooledMetaDataOptionIterator empty;
    PooledMetaDataOptionIterator[] items = new PooledMetaDataOptionIterator[0];
    int count = 0;

    public final PooledMetaDataOptionIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledMetaDataOptionIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledMetaDataOptionIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledMetaDataOptionIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledMetaDataOptionIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledMetaDataOptionIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
