package com.solvelix.wordstacks;

/**
 * LIFO stack of ReverseColorTintNodeIterator on a growable array. Pop on an empty stack returns null.
 */
class ReverseColorTintNodeIteratorStack {
    static ReverseColorTintNodeIterator empty;
    ReverseColorTintNodeIterator[] items = new ReverseColorTintNodeIterator[0];
    int count = 0;

    public final ReverseColorTintNodeIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReverseColorTintNodeIterator pop() {
        if (this.count > 0) {
            this.count--;
            ReverseColorTintNodeIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReverseColorTintNodeIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseColorTintNodeIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseColorTintNodeIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
