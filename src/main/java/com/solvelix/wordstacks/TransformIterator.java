/*
 * Walks a TransformStack from index 0 upward. obtain takes an iterator from a static pool and
 * calls schedule, and execute later clears the source and returns the iterator to the pool.
 */
package com.solvelix.wordstacks;

class TransformIterator extends PoolableBase {
    TransformStack source = null;
    int index = 0;
    static TransformIteratorPool pool = null;

    public static TransformIterator obtain(TransformStack aSource) {
        TransformIterator r = acquire();
        r.source = aSource;
        r.index = 0;
        r.schedule();
        return r;
    }

    /**
     * Pops a pooled iterator when one exists and otherwise creates one. The static pool is null
     * until it is set, so it must be set before the first call.
     */
    public static TransformIterator acquire() {
        TransformIterator r;

        if (pool.isEmpty() != false) {
            r = new TransformIterator();
            r.init();
        } else {
            r = pool.pop();
        }

        return r;
    }

    @Override
    public int execute() {
        // Dropping the source first keeps pooled iterators from holding the stack reachable.
        source = null;
        pool.push(this);
        return 0;
    }

    public final TransformIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return index < source.size();
    }

    /**
     * Returns the current transform and then advances, with no bounds check, so hasNext must be
     * true.
     */
    public Transform next() {
        return source.items[index++];
    }
}
