package com.solvelix.wordstacks;

/**
 * LIFO stack of WeReverseIterator; count marks both the size and the next push slot.
 */
class PanelStack {
    static WeReverseIterator emptyValue;
    WeReverseIterator[] items = new WeReverseIterator[0];
    int count = 0;

    public final PanelStack self() {
        return this;
    }

    public final void push(WeReverseIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (WeReverseIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, WeReverseIterator.class);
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
    public final WeReverseIterator pop() {
        if (this.count > 0) {
            this.count--;
            WeReverseIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
