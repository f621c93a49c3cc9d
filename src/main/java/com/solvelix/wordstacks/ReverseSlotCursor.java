/*
 * Pooled cursor that walks a SlotList from its last item to its first. of sets index to
 * list.count, and next decrements before reading: with count 3 it returns items[2], items[1],
 * items[0], and hasNext then turns false. execute clears the list and returns the cursor to the
 * shared pool.
 */
package com.solvelix.wordstacks;

class ReverseSlotCursor extends SlotListIterator {
    static ReverseSlotCursorStack pool;

    public static ReverseSlotCursor of(SlotList list) {
        var cursor = obtain();
        cursor.list = list;
        cursor.index = list.count;
        cursor.schedule();
        return cursor;
    }

    public static ReverseSlotCursor obtain() {
        ReverseSlotCursor cursor;
        if (pool.isEmpty()) {
            cursor = new ReverseSlotCursor();
            cursor.init();
        } else {
            cursor = pool.pop();
        }
        return cursor;
    }

    @Override
    public final int execute() {
        list = null;
        pool.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return index > 0;
    }

    @Override
    public final Holder next() {
        --index;
        return list.items[index];
    }

    public final ReverseSlotCursor init() {
        super.initBase();
        return this;
    }
}
