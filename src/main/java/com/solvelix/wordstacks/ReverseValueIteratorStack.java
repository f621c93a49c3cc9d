package com.solvelix.wordstacks;

/**
 * LIFO stack of ReverseValueIterator on a growable array. Pop on an empty stack returns null.
 */
class ReverseValueIteratorStack {
    static ReverseValueIterator empty;
    ReverseValueIterator[] items = new ReverseValueIterator[0];
    int count = 0;

    public final ReverseValueIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReverseValueIterator pop() {
        if (this.count > 0) {
            this.count--;
            ReverseValueIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReverseValueIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseValueIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseValueIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
