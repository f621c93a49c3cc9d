package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a TimedGoalWidgetList. obtain schedules it, so execute later drops
 * the list and returns the cursor to the pool.
 */
class IteratorBase extends PoolableBase {
    static IteratorBasePool pool;
    TimedGoalWidgetList source = null;
    int index = 0;

    public static IteratorBase obtain(TimedGoalWidgetList list) {
        IteratorBase it = acquire();
        it.source = list;
        it.index = 0;
        it.schedule();
        return it;
    }

    public static IteratorBase acquire() {
        if (IteratorBase.pool.isEmpty()) {
            IteratorBase it = new IteratorBase();
            it.init();
            return it;
        }
        return IteratorBase.pool.pop();
    }

    @Override
    public int execute() {
        this.source = null;
        IteratorBase.pool.push(this);
        return 0;
    }

    public final IteratorBase init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return this.index < this.source.size();
    }

    public TimedGoalWidget next() {
        return this.source.items[this.index++];
    }
}
