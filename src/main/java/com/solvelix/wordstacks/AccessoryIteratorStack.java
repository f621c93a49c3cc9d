/*
 * Array-backed LIFO stack of AccessoryIterator objects, used as a free list: push appends and
 * grows the array when it is full, and pop takes from the top or returns null when empty.
 */
package com.solvelix.wordstacks;

class AccessoryIteratorStack {
    AccessoryIterator[] elements = new AccessoryIterator[0];
    static AccessoryIterator emptyItem;
    int count = 0;

    public final AccessoryIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    public final AccessoryIterator pop() {
        if (count > 0) {
            --count;
            var result = elements[count];
            // Replaces the vacated slot with emptyItem, so the array no longer refers to the
            // popped element.
            elements[count] = emptyItem;
            return result;
        }
        return null;
    }

    public final void push(AccessoryIterator item) {
        if (count == Utils.arrayLength(elements)) {
            // New capacity is count*2+10, so it grows 0, 10, 30, 70.
            elements = (AccessoryIterator[]) Utils.resizeArray(elements, count * 2 + 10, AccessoryIterator.class);
        }
        elements[count] = item;
        ++count;
    }
}
