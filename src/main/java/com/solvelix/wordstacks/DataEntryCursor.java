/*
 * Pooled forward cursor over a SaveDataList. of takes a cursor from the shared pool, or builds one
 * when the pool is empty, then resets it to index 0 and calls schedule. execute clears the source
 * and pushes the cursor back onto the pool.
 */
package com.solvelix.wordstacks;

class DataEntryCursor extends PoolableBase {
    SaveDataList source = null;
    static DataEntryCursorStack pool;
    int index = 0;

    public static DataEntryCursor of(SaveDataList source) {
        var cursor = obtain();
        cursor.source = source;
        cursor.index = 0;
        cursor.schedule();
        return cursor;
    }

    public static DataEntryCursor obtain() {
        DataEntryCursor cursor;
        if (pool.isEmpty()) {
            cursor = new DataEntryCursor();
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

    public final DataEntryCursor init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        // Calling this after execute throws NullPointerException, because source is then null.
        return index < source.getSize();
    }

    public SaveData next() {
        ++index;
        // Increments first and reads index-1, so the first call returns items[0].
        return source.items[index - 1];
    }
}
