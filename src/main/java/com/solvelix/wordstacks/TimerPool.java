package com.solvelix.wordstacks;

/**
 * Stack of reusable Timer instances.
 */
class TimerPool {
    /** Value written into vacated slots. */
    static Timer sentinel;
    /** Number of pooled items. */
    int count;
    Timer[] items;

    TimerPool() {
        this.count = 0;
        this.items = new Timer[0];
    }

    /** Returns true if the pool has no available instances. */
    public final boolean isEmpty() {
        return this.count == 0;
    }

    /** Removes and returns the top item. */
    public final Timer pop() {
        // pop requires a non-empty pool. On an empty pool the index becomes -1 and the array
        // access throws.
        this.count--;
        final Timer obj = this.items[this.count];
        // The vacated slot is overwritten so the pool does not keep the popped item.
        this.items[this.count] = TimerPool.sentinel;
        return obj;
    }

    /** Adds an item, growing the storage when full. */
    public final void push(final Timer mActor) {
        // Storage grows to count * 2 + 10, so 0 becomes 10 and 10 becomes 30.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Timer[]) Utils.resizeArray(this.items,
                    (this.count * 2) + 10, Timer.class);
        }
        this.items[this.count] = mActor;
        this.count++;
    }

    public final TimerPool init() {
        return this;
    }
}
