package com.solvelix.wordstacks;

/**
 * LIFO stack of ReverseTransformIterator on a growable array. Pop on an empty stack returns null.
 */
class ReverseTransformIteratorStack {
    static ReverseTransformIterator empty;
    ReverseTransformIterator[] items = new ReverseTransformIterator[0];
    int count = 0;

    public final ReverseTransformIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReverseTransformIterator pop() {
        if (this.count > 0) {
            this.count--;
            ReverseTransformIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReverseTransformIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseTransformIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseTransformIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
