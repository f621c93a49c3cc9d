/*
 * Walks a TimedGoalWidgetList from its last item back to its first, using the source and index it
 * inherits. obtain takes an iterator from a static pool and calls schedule, and execute drops the
 * source and returns the iterator to the pool.
 */
package com.solvelix.wordstacks;

class TimedGoalWidgetIterator extends IteratorBase {
    static TimedGoalWidgetIteratorPool pool = null;

    public static TimedGoalWidgetIterator obtain(TimedGoalWidgetList aSource) {
        TimedGoalWidgetIterator r = acquire();
        r.source = aSource;
        // index starts at the count and next decrements it before reading. For example, a count of
        // 3 yields items 2, 1 and then 0.
        r.index = aSource.count;
        r.schedule();
        return r;
    }

    /**
     * Reuses a pooled iterator when one is available and otherwise builds one. The static pool
     * starts as null and must be set first.
     */
    public static TimedGoalWidgetIterator acquire() {
        TimedGoalWidgetIterator r;

        if (pool.isEmpty() != false) {
            r = new TimedGoalWidgetIterator();
            r.initIterator();
        } else {
            r = pool.pop();
        }

        return r;
    }

    @Override
    public final int execute() {
        // The source is cleared before pooling so an idle iterator keeps no list reachable.
        source = null;
        pool.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return index > 0;
    }

    @Override
    public final TimedGoalWidget next() {
        return source.items[--index];
    }

    public final TimedGoalWidgetIterator initIterator() {
        super.init();
        return this;
    }
}
