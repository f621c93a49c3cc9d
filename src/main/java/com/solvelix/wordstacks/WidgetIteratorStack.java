package com.solvelix.wordstacks;

/**
 * LIFO stack of WidgetIterator on a growable array. Pop on an empty stack returns null.
 */
class WidgetIteratorStack {
    static WidgetIterator empty;
    WidgetIterator[] items = new WidgetIterator[0];
    int count = 0;

    public final WidgetIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final WidgetIterator pop() {
        if (this.count > 0) {
            this.count--;
            WidgetIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(WidgetIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (WidgetIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, WidgetIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
