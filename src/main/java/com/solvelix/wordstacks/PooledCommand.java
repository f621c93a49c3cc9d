/*
 * Recycles command objects through a static CommandPool: obtain() reuses or creates one, attaches
 * an OfferMap and schedules it, and execute() drops the map and pushes the object back into the
 * pool.
 */
package com.solvelix.wordstacks;

class PooledCommand extends PoolableBase {
    static CommandPool pool;
    OfferMap task;

    public static PooledCommand obtain(OfferMap src) {
        PooledCommand result = acquire();
        result.task = src;
        result.schedule();
        return result;
    }
    public static PooledCommand acquire() {
        if (!pool.isEmpty()) {
            return pool.pop();
        }
        final PooledCommand nd = new PooledCommand();
        nd.init();
        return nd;
    }

    public PooledCommand() {
        this.task = null;
    }

    @Override
    public final int execute() {
        this.task = null;
        pool.push(this);
        return 0;
    }

    public final PooledCommand init() {
        super.self();
        return this;
    }

    /**
     * Must be called before execute(), which sets task to null.
     */
    public final ResultEntry getResult() {
        return ResultEntry.of(this.task.first());
    }
}
