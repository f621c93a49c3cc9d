package com.solvelix.wordstacks;

/**
 * LIFO stack of ReverseWidgetIterator on a growable array. Pop on an empty stack returns null.
 */
class ReverseWidgetIteratorStack {
    static ReverseWidgetIterator empty;
    ReverseWidgetIterator[] items = new ReverseWidgetIterator[0];
    int count = 0;

    public final ReverseWidgetIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReverseWidgetIterator pop() {
        if (this.count > 0) {
            this.count--;
            ReverseWidgetIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReverseWidgetIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseWidgetIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseWidgetIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
