package com.solvelix.wordstacks;

/**
 * Growable array of TimedGoalWidget, a menu's goal buttons; only the first count slots are in use.
 */
class TimedGoalWidgetList {
    TimedGoalWidget[] items = new TimedGoalWidget[0];
    int count = 0;
    static TimedGoalWidget emptySlot;
    static int firstCall;

    public final TimedGoalWidgetList init() {
        this.items = new TimedGoalWidget[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final void add(TimedGoalWidget item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (TimedGoalWidget[]) Utils.resizeArray(this.items, this.count * 2 + 10, TimedGoalWidget.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }

    /**
     * firstCall is static and shared by all lists, as in the engine's other lists: only the first
     * call in the process gets a TimedGoalWidgetIterator (last to first); every later call gets a
     * forward IteratorBase.
     */
    public final IteratorBase iterator() {
        IteratorBase iterator;
        if (TimedGoalWidgetList.firstCall != 0) {
            iterator = IteratorBase.obtain(this);
        } else {
            iterator = TimedGoalWidgetIterator.obtain(this);
        }
        TimedGoalWidgetList.firstCall = 1;
        return iterator;
    }
}
