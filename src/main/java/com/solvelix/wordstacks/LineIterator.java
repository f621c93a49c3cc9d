/*
 * Walks a LineList forward from index 0. obtain takes an iterator from a static pool and calls
 * schedule, and execute later drops the source and returns the iterator to the pool.
 */
package com.solvelix.wordstacks;

class LineIterator extends PoolableBase {
    LineList source = null;
    int index = 0;
    static LineIteratorPool pool = null;

    public static LineIterator obtain(LineList aSource) {
        LineIterator r = acquire();
        r.source = aSource;
        r.index = 0;
        r.schedule();
        return r;
    }

    /**
     * Reuses a pooled iterator when one is available and otherwise builds one. The static pool
     * starts as null and must be set before this runs.
     */
    public static LineIterator acquire() {
        LineIterator r;

        if (pool.isEmpty() != false) {
            r = new LineIterator();
            r.init();
        } else {
            r = pool.pop();
        }

        return r;
    }

    @Override
    public int execute() {
        // The source is cleared before pooling so an idle iterator keeps no list reachable.
        source = null;
        pool.push(this);
        return 0;
    }

    public final LineIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return index < source.size();
    }

    /**
     * Returns the current line and then advances, with no range check of its own, so hasNext must
     * be true first.
     */
    public Line next() {
        return source.items[index++];
    }
}
