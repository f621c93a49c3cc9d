package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledXtIterator; slots beyond count are spare capacity.
 */
class SegmentStack {
    static PooledXtIterator emptyValue;
    PooledXtIterator[] items = new PooledXtIterator[0];
    int count = 0;

    public final SegmentStack self() {
        return this;
    }

    public final void push(PooledXtIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledXtIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, PooledXtIterator.class);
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
    public final PooledXtIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledXtIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
