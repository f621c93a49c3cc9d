/*
 * Holds TileListReverseIterator objects in last-in, first-out order, on an array that starts empty
 * and is replaced by the larger one from Utils.resizeArray whenever push finds it full.
 */
package com.solvelix.wordstacks;

class TileListReverseIteratorStack {
    static TileListReverseIterator emptyValue;
    TileListReverseIterator[] items = new TileListReverseIterator[0];
    int count = 0;

    public final TileListReverseIteratorStack self() {
        return this;
    }

    public final void push(TileListReverseIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TileListReverseIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, TileListReverseIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final TileListReverseIterator pop() {
        if (this.count > 0) {
            this.count--;
            // The top item sits at count - 1, so count is reduced first. The slot is then set to
            // emptyValue, and an empty stack yields null.
            TileListReverseIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
