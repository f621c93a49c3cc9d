package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledTrackingConditionIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledTrackingConditionIteratorStack {
    static PooledTrackingConditionIterator empty;
    PooledTrackingConditionIterator[] items = new PooledTrackingConditionIterator[0];
    int count = 0;

    public final PooledTrackingConditionIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledTrackingConditionIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledTrackingConditionIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledTrackingConditionIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledTrackingConditionIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledTrackingConditionIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
