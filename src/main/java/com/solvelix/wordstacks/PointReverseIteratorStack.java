package com.solvelix.wordstacks;

/**
 * LIFO stack of PointReverseIterator; count marks both the size and the next push slot.
 */
class PointReverseIteratorStack {
    static PointReverseIterator emptyValue;
    PointReverseIterator[] items = new PointReverseIterator[0];
    int count = 0;

    public final PointReverseIteratorStack self() {
        return this;
    }

    public final void push(PointReverseIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PointReverseIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, PointReverseIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * An empty stack gives null; the vacated slot gets emptyValue.
     */
    public final PointReverseIterator pop() {
        if (this.count > 0) {
            this.count--;
            PointReverseIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
