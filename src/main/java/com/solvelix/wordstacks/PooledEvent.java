/*
 * Poolable event carrying a StoreModMap. obtain takes an instance from the static pool or builds
 * one, sets its source and schedules it. execute clears the source and pushes the instance back to
 * the pool, so toMessage has a source only between those two calls.
 */
package com.solvelix.wordstacks;

class PooledEvent extends PoolableBase {
    static PooledEventStack pool;
    StoreModMap source;

    PooledEvent() {
        super();
        this.source = null;
    }

    public static PooledEvent obtain(StoreModMap source) {
        PooledEvent event = PooledEvent.create();
        event.source = source;
        event.schedule();
        return event;
    }

    public static PooledEvent create() {
        // A fresh instance is built and initialized only when the pool has nothing to hand out.
        if (PooledEvent.pool.isEmpty()) {
            PooledEvent event = new PooledEvent();
            event.init();
            return event;
        }

        return PooledEvent.pool.pop();
    }

    @Override
    public final int execute() {
        this.source = null;
        PooledEvent.pool.push(this);
        return 0;
    }

    public final PooledEvent init() {
        super.self();
        return this;
    }

    /**
     * Iterates the key-set view of the current source.
     */
    public final StoreModIterator toMessage() {
        return this.source.keySetView().iterator();
    }
}
