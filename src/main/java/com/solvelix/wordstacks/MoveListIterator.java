package com.solvelix.wordstacks;

class MoveListIterator extends PoolableBase {
    MoveList source = null;
    int index = 0;
    static MoveListIteratorStack pool;

    /**
     * Reuses a pooled cursor when one is free. execute clears source and returns the cursor to the
     * pool, so it must not be used after that.
     */
    public static MoveListIterator of(MoveList source) {
        var cursor = obtain();
        cursor.source = source;
        cursor.index = 0;
        cursor.schedule();
        return cursor;
    }

    public static MoveListIterator obtain() {
        MoveListIterator cursor;
        if (pool.isEmpty()) {
            cursor = new MoveListIterator();
            cursor.init();
        } else {
            cursor = pool.pop();
        }
        return cursor;
    }

    @Override
    public int execute() {
        source = null;
        pool.push(this);
        return 0;
    }

    public final MoveListIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return index < source.size();
    }

    /**
     * Callers must check hasNext first. index counts the items already returned.
     */
    public Move next() {
        ++index;
        return source.items[index - 1];
    }
}
