/*
 * Pooled forward cursor over a StringList. of takes a cursor from the shared pool or builds one,
 * resets it to index 0 and calls schedule. execute drops the source and pushes the cursor back
 * onto the pool for reuse.
 */
package com.solvelix.wordstacks;

class StringCursor extends PoolableBase {
    StringList source = null;
    int index = 0;
    static StringCursorStack pool;

    public static StringCursor of(StringList source) {
        var cursor = obtain();
        cursor.source = source;
        cursor.index = 0;
        cursor.schedule();
        return cursor;
    }

    public static StringCursor obtain() {
        StringCursor cursor;
        if (pool.isEmpty()) {
            cursor = new StringCursor();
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

    public final StringCursor init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        // Throws NullPointerException once execute has cleared source.
        return index < source.size();
    }

    public String next() {
        // Increments before reading index-1, so successive calls return items[0], items[1], and so
        // on.
        ++index;
        return source.items[index - 1];
    }
}
