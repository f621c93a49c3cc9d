package com.solvelix.wordstacks;

/**
 * LIFO stack of TrackingConditionIterator on a growable array. Pop on an empty stack returns null.
 */
class TrackingConditionIteratorPool {
    static TrackingConditionIterator empty;
    TrackingConditionIterator[] items = new TrackingConditionIterator[0];
    int count = 0;

    public final TrackingConditionIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TrackingConditionIterator pop() {
        if (this.count > 0) {
            this.count--;
            TrackingConditionIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TrackingConditionIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TrackingConditionIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, TrackingConditionIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
