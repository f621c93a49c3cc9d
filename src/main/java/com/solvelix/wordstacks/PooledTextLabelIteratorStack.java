package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledTextLabelIterator; slots beyond count are spare capacity.
 */
class PooledTextLabelIteratorStack {
    static PooledTextLabelIterator emptyValue;
    PooledTextLabelIterator[] items = new PooledTextLabelIterator[0];
    int count = 0;

    public final PooledTextLabelIteratorStack self() {
        return this;
    }

    public final void push(PooledTextLabelIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledTextLabelIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, PooledTextLabelIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * An empty stack returns null; the vacated slot is overwritten with emptyValue.
     */
    public final PooledTextLabelIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledTextLabelIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
