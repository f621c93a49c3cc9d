package com.solvelix.wordstacks;

/**
 * LIFO stack of ReverseX10Iterator on a growable array. Pop on an empty stack returns null.
 */
class ReverseX10IteratorStack {
    static ReverseX10Iterator empty;
    ReverseX10Iterator[] items = new ReverseX10Iterator[0];
    int count = 0;

    public final ReverseX10IteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReverseX10Iterator pop() {
        if (this.count > 0) {
            this.count--;
            ReverseX10Iterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReverseX10Iterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseX10Iterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseX10Iterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
