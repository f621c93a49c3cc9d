package com.solvelix.wordstacks;

/**
 * LIFO stack of MetaDataOptionIterator on a growable array. Pop on an empty stack returns null.
 */
class MetaDataOptionIteratorStack {
    static MetaDataOptionIterator empty;
    MetaDataOptionIterator[] items = new MetaDataOptionIterator[0];
    int count = 0;

    public final MetaDataOptionIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final MetaDataOptionIterator pop() {
        if (this.count > 0) {
            this.count--;
            MetaDataOptionIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(MetaDataOptionIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (MetaDataOptionIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, MetaDataOptionIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
