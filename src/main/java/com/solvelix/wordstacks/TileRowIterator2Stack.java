package com.solvelix.wordstacks;

/**
 * LIFO stack of TileRowIterator2 on a growable array. Pop on an empty stack returns null.
 */
class TileRowIterator2Stack {
    static TileRowIterator2 empty;
    TileRowIterator2[] items = new TileRowIterator2[0];
    int count = 0;

    public final TileRowIterator2Stack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TileRowIterator2 pop() {
        if (this.count > 0) {
            this.count--;
            TileRowIterator2 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TileRowIterator2 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TileRowIterator2[]) Utils.resizeArray(this.items, this.count * 2 + 10, TileRowIterator2.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
