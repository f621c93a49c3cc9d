package com.solvelix.wordstacks;

/**
 * LIFO stack of TileRowIterator on a growable array. Pop on an empty stack returns null.
 */
class TileRowIteratorStack {
    static TileRowIterator empty;
    TileRowIterator[] items = new TileRowIterator[0];
    int count = 0;

    public final TileRowIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TileRowIterator pop() {
        if (this.count > 0) {
            this.count--;
            TileRowIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TileRowIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TileRowIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, TileRowIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
