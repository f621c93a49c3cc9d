package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledMetaDataIterator on a growable array. Pop on an empty stack returns null.
 */
class MetaDataIteratorStack {
    static PooledMetaDataIterator empty;
    PooledMetaDataIterator[] items = new PooledMetaDataIterator[0];
    int count = 0;

    public final MetaDataIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledMetaDataIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledMetaDataIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledMetaDataIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledMetaDataIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledMetaDataIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
