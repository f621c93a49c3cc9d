package com.solvelix.wordstacks;

/**
 * First-in first-out queue of TimedGoalWidget (MainMenuScreen2's buttons with progress to play)
 * on a growable array.
 */
class TimedGoalWidgetQueue {
    TimedGoalWidget[] items = new TimedGoalWidget[0];
    int head = 0;
    int count = 0;

    public final TimedGoalWidgetQueue init() {
        return this;
    }

    public final boolean hasItems() {
        return this.count > this.head;
    }

    public final void add(TimedGoalWidget item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Drops the slots already taken off the front before growing.
            int live = this.count - this.head;
            TimedGoalWidget[] grown = new TimedGoalWidget[live * 2 + 10];
            System.arraycopy(this.items, this.head, grown, 0, live);
            this.items = grown;
            this.count = live;
            this.head = 0;
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * The head of the queue, null when it is empty.
     */
    public final TimedGoalWidget peek() {
        if (!hasItems()) {
            return null;
        }
        return this.items[this.head];
    }

    public final TimedGoalWidget removeFirst() {
        if (!hasItems()) {
            return null;
        }
        TimedGoalWidget item = this.items[this.head];
        this.items[this.head] = null;
        this.head++;
        return item;
    }
}
