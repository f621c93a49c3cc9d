package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledWidgetIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledWidgetIteratorStack {
    static PooledWidgetIterator empty;
    PooledWidgetIterator[] items = new PooledWidgetIterator[0];
    int count = 0;

    public final PooledWidgetIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledWidgetIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledWidgetIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledWidgetIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledWidgetIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledWidgetIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
