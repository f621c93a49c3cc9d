package com.solvelix.wordstacks;

/**
 * LIFO stack of TimedGoalWidgetIterator on a growable array. Pop on an empty stack returns null.
 */
class TimedGoalWidgetIteratorPool {
    static TimedGoalWidgetIterator empty;
    TimedGoalWidgetIterator[] items = new TimedGoalWidgetIterator[0];
    int count = 0;

    public final TimedGoalWidgetIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TimedGoalWidgetIterator pop() {
        if (this.count > 0) {
            this.count--;
            TimedGoalWidgetIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TimedGoalWidgetIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TimedGoalWidgetIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, TimedGoalWidgetIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
