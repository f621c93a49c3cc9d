/*
 * Growable array stack of PieceIterator objects. push appends at size and reallocates when full,
 * while pop takes the item at size - 1 and blanks that slot with the static placeholder.
 */
package com.solvelix.wordstacks;

class PieceIteratorStack {
    static PieceIterator placeholder;
    PieceIterator[] items = new PieceIterator[0];
    int size = 0;

    public final PieceIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    public final PieceIterator pop() {
        // An empty stack returns null, so callers must test the result or call isEmpty first.
        if (this.size > 0) {
            this.size -= 1;
            PieceIterator val = this.items[this.size];
            this.items[this.size] = placeholder;
            return val;
        }
        return null;
    }

    public final void push(PieceIterator val) {
        if (this.size == Utils.arrayLength(this.items)) {
            // Each reallocation gives room for size*2+10 entries, so the sizes run 10, 30, 70,
            // 150.
            this.items = (PieceIterator[]) Utils.resizeArray(this.items, this.size * 2 + 10, PieceIterator.class);
        }
        this.items[this.size] = val;
        this.size += 1;
    }
}
