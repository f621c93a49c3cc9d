package com.solvelix.wordstacks;

/**
 * LIFO stack of PuzzleLevelReverseIterator on a growable array. Pop on an empty stack returns null.
 */
class PuzzleLevelReverseIteratorStack {
    static PuzzleLevelReverseIterator empty;
    PuzzleLevelReverseIterator[] items = new PuzzleLevelReverseIterator[0];
    int count = 0;

    public final PuzzleLevelReverseIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PuzzleLevelReverseIterator pop() {
        if (this.count > 0) {
            this.count--;
            PuzzleLevelReverseIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PuzzleLevelReverseIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PuzzleLevelReverseIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PuzzleLevelReverseIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
