package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a TagList. obtain() reuses a pooled cursor when one is free; execute clears
 * source and returns the cursor to the pool, so it must not be used after that.
 */
class TagIterator extends PoolableBase {
    TagList source = null;
    int index = 0;
    static TagIteratorStack pool;

    public static TagIterator obtain(TagList source) {
        TagIterator cursor = acquire();
        cursor.source = source;
        cursor.index = 0;
        cursor.schedule();
        return cursor;
    }

    public static TagIterator acquire() {
        if (pool.isEmpty()) {
            return new TagIterator().init();
        }
        return pool.pop();
    }

    @Override
    public int execute() {
        source = null;
        pool.push(this);
        return 0;
    }

    public final TagIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return index < source.getCount();
    }

    /**
     * Callers must check hasNext first. index counts the items already returned.
     */
    public Tag next() {
        ++index;
        return source.items[index - 1];
    }
}
