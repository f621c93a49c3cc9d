package com.solvelix.wordstacks;

/**
 * LIFO stack of ReverseLevelResultIterator on a growable array. Pop on an empty stack returns null.
 */
class ReverseLevelResultIteratorStack {
    static ReverseLevelResultIterator empty;
    ReverseLevelResultIterator[] items = new ReverseLevelResultIterator[0];
    int count = 0;

    public final ReverseLevelResultIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReverseLevelResultIterator pop() {
        if (this.count > 0) {
            this.count--;
            ReverseLevelResultIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReverseLevelResultIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseLevelResultIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseLevelResultIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
