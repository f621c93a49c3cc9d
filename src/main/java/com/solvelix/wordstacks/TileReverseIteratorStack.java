/*
 * Last-in, first-out stack of TileReverseIterator objects. push stores at index count and grows
 * the array when count equals its length. pop hands back the most recent item, or null when the
 * stack is empty.
 */
package com.solvelix.wordstacks;

class TileReverseIteratorStack {
    static TileReverseIterator emptyValue;
    TileReverseIterator[] items = new TileReverseIterator[0];
    int count = 0;

    public final TileReverseIteratorStack self() {
        return this;
    }

    public final void push(TileReverseIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TileReverseIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, TileReverseIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final TileReverseIterator pop() {
        if (this.count > 0) {
            this.count--;
            TileReverseIterator result = this.items[this.count];
            // The popped slot is reset to the shared emptyValue instead of keeping the item.
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
