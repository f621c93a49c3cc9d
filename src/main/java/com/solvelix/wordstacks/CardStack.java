package com.solvelix.wordstacks;

/**
 * LIFO stack over a growable array; slots beyond count are unused capacity.
 */
class CardStack {
    static RoomIterator emptyValue;
    RoomIterator[] items = new RoomIterator[0];
    int count = 0;

    public final CardStack self() {
        return this;
    }

    public final void push(RoomIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (RoomIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, RoomIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Null when empty; otherwise the top item, with its slot overwritten by emptyValue.
     */
    public final RoomIterator pop() {
        if (this.count > 0) {
            this.count--;
            RoomIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
