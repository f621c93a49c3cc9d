package com.solvelix.wordstacks;

class PooledJob extends PoolableBase {

    /**
     * Scheduled on the shared PoolableBase queue; runQueue clears source and returns the object to
     * this class's pool.
     */
    public static PooledJob obtain(NodeList job) {
        PooledJob pooled = acquire();
        pooled.source = job;
        pooled.schedule();
        return pooled;
    }

    @Override
    public final int execute() {
        source = null;
        pool.push(this);
        return 0;
    }

    public static PooledJob acquire() {
        if (pool.isEmpty()) {
            PooledJob created = new PooledJob();
            created.reinit();
            return created;
        } else {
            return pool.pop();
        }
    }

    public final PooledJob reinit() {
        self();
        return this;
    }

    /**
     * Requires source to be set, so it must be called before the queue runs this job.
     */
    public final PooledLinkedCursor wrap() {
        return PooledLinkedCursor.obtain(source.getHead());
    }

    static PooledJobStack pool;
    NodeList source;

    PooledJob() {
        source = null;
    }
}
