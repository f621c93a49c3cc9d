/*
 * Growable LIFO stack of StringCursor objects. push reallocates when full, and pop returns null
 * when empty.
 */
package com.solvelix.wordstacks;

class StringCursorStack {
    static StringCursor placeholder;
    StringCursor[] items = new StringCursor[0];
    int size = 0;

    public final StringCursorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    public final StringCursor pop() {
        if (size > 0) {
            size -= 1;
            StringCursor val = items[size];
            // Writing the placeholder into the freed slot means the stack no longer holds the
            // popped cursor.
            items[size] = placeholder;
            return val;
        }
        return null;
    }

    public final void push(StringCursor val) {
        if (size == Utils.arrayLength(items)) {
            // Capacity is raised to size*2+10 on each overflow, giving the sequence 10, 30, 70.
            items = (StringCursor[]) Utils.resizeArray(items, size * 2 + 10, StringCursor.class);
        }
        items[size] = val;
        size += 1;
    }
}
