package com.solvelix.wordstacks;

/**
 * LIFO stack of X20Iterator on a growable array. Pop on an empty stack returns null.
 */
class X20IteratorStack {
    static X20Iterator empty;
    X20Iterator[] items = new X20Iterator[0];
    int count = 0;

    public final X20IteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final X20Iterator pop() {
        if (this.count > 0) {
            this.count--;
            X20Iterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(X20Iterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (X20Iterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, X20Iterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
