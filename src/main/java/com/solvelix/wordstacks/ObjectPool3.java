/*
 * Array-backed LIFO stack of Texture objects, with removeAll removing every entry that is the same
 * object as a given value.
 */
package com.solvelix.wordstacks;

class ObjectPool3 {

    static Texture emptySlot;
    Texture[] items = new Texture[0];
    int count = 0;

    public final boolean isEmpty() {
        return count == 0;
    }

    public final Texture pop() {
        // No empty check: callers test isEmpty first.
        final int idx = --count;
        final Texture[] arr = items;
        final Texture top = arr[idx];
        arr[idx] = emptySlot;
        return top;
    }

    public final void push(Texture item) {
        if (count == Utils.arrayLength(items)) items = (Texture[]) Utils.resizeArray(items, count * 2 + 10, Texture.class);
        items[count] = item;
        count = count + 1;
    }

    public final boolean sameItem(Texture a, Texture b) {
        // Matching is by identity, not equals.
        return a == b;
    }

    public final ObjectPool3 self() {
        return this;
    }

    // Removes every occurrence of value, keeping the order of the rest.
    public final void removeAll(Texture value) {
        int end = count;
        int write = 0;
        // Example: [A,X,X,B,X,C] with value X copies B,X,C down over the first run, leaving count
        // 4, then copies C over the remaining X, leaving [A,B,C] with count 3.
        while (write < count) {
            if (!sameItem(items[write], value)) {
                write = write + 1;
                continue;
            }
            int next = write + 1;
            int read = next;
            while (read < count && sameItem(items[read], value)) read = read + 1;
            while (read < count) {
                items[write] = items[read];
                write = write + 1;
                read = read + 1;
            }
            // The gap between read and write equals the run of matches just skipped.
            count -= read - write;
            write = next;
        }
        // Slots from the new count up to the old count are cleared with emptySlot.
        for (int i = count; i < end; i = i + 1) items[i] = emptySlot;
    }
}
