/*
 * A growable list of LevelLayout. When add finds the list full, it grows the capacity to
 * size*2+10, so the length runs 0, 10, 30, 70, and createSnapshot gives this list to a new
 * ArrayCursor2.
 */
package com.solvelix.wordstacks;

class LevelLayoutList {

    public final LevelLayoutList self() {
        return this;
    }

    public final int count() {
        return size;
    }

    public final ArrayCursor2 createSnapshot() {
        ArrayCursor2 cursor = new ArrayCursor2();
        cursor.setItems(this);
        return cursor;
    }

    public final void add(LevelLayout item) {
        if (size == Utils.arrayLength(items)) {
            items = (LevelLayout[]) Utils.resizeArray(items, size * 2 + 10, LevelLayout.class);
        }
        items[size] = item;
        ++size;
    }

    LevelLayout[] items = new LevelLayout[0];
    int size = 0;

    LevelLayoutList() {
    }
}
