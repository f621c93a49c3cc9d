/*
 * Pooled command that holds an OfferMap. obtain takes an instance from the shared stack or makes
 * one, stores the map and schedules it; execute clears the map and pushes the instance back for
 * reuse.
 */
package com.solvelix.wordstacks;

class PooledCommand2 extends PoolableBase {

    /**
     * Shared by every instance; acquire and execute both need it set.
     */
    static PooledCommandStack pool;
    OfferMap target = null;

    public static PooledCommand2 obtain(OfferMap t) {
        PooledCommand2 pc = acquire();
        pc.target = t;
        pc.schedule();
        return pc;
    }

    public static PooledCommand2 acquire() {
        if (pool.isEmpty()) {
            PooledCommand2 pc = new PooledCommand2();
            pc.init();
            return pc;
        } else return pool.pop();
    }

    public final ResultEntry toResult() {
        // Reads the target's first entry, so it is valid only between obtain and execute.
        return ResultEntry.of(target.first());
    }

    @Override
    public final int execute() {
        // The reference is dropped before the instance returns to the pool, so a pooled command
        // does not keep the map.
        target = null;
        pool.push(this);
        return 0;
    }

    public final PooledCommand2 init() {
        super.self();
        return this;
    }
}
