package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a PlaceholderList. obtain() reuses a pooled cursor when one is free; execute clears
 * source and returns the cursor to the pool, so it must not be used after that.
 */
class PlaceholderListIterator extends PoolableBase {
    PlaceholderList source = null;
    int index = 0;
    static PlaceholderListIteratorStack pool;

    public static PlaceholderListIterator obtain(PlaceholderList source) {
        PlaceholderListIterator cursor = acquire();
        cursor.source = source;
        cursor.index = 0;
        cursor.schedule();
        return cursor;
    }

    public static PlaceholderListIterator acquire() {
        if (pool.isEmpty()) {
            return new PlaceholderListIterator().init();
        }
        return pool.pop();
    }

    @Override
    public int execute() {
        source = null;
        pool.push(this);
        return 0;
    }

    public final PlaceholderListIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return index < source.size();
    }

    /**
     * Callers must check hasNext first. index counts the items already returned.
     */
    public Placeholder next() {
        ++index;
        return source.items[index - 1];
    }
}
