package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a TouchHandlerList. obtain() reuses a pooled cursor when one is free; execute clears
 * source and returns the cursor to the pool, so it must not be used after that.
 */
class TouchHandlerIterator extends PoolableBase {
    TouchHandlerList source = null;
    int index = 0;
    static TouchHandlerIteratorStack pool;

    public static TouchHandlerIterator obtain(TouchHandlerList source) {
        TouchHandlerIterator cursor = acquire();
        cursor.source = source;
        cursor.index = 0;
        cursor.schedule();
        return cursor;
    }

    public static TouchHandlerIterator acquire() {
        if (pool.isEmpty()) {
            return new TouchHandlerIterator().init();
        }
        return pool.pop();
    }

    @Override
    public int execute() {
        source = null;
        pool.push(this);
        return 0;
    }

    public final TouchHandlerIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return index < source.size();
    }

    /**
     * Callers must check hasNext first. index counts the items already returned.
     */
    public SceneNode3 next() {
        ++index;
        return source.items[index - 1];
    }
}
