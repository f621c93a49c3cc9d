/*
 * Keeps TileIterator objects in last-in, first-out order. push writes at index count and pop reads
 * from count - 1. Popping an empty stack returns null instead of failing.
 */
package com.solvelix.wordstacks;

class CardStack {
    static TileIterator emptyValue;
    TileIterator[] items = new TileIterator[0];
    int count = 0;

    public final CardStack self() {
        return this;
    }

    public final void push(TileIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Asks Utils.resizeArray for count*2+10 slots, so the empty array first becomes 10
            // slots, then 30, then 70.
            this.items = (TileIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, TileIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final TileIterator pop() {
        if (this.count > 0) {
            this.count--;
            TileIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
