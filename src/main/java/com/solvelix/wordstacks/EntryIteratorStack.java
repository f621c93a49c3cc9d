/*
 * Array-backed LIFO stack of EntryIterator objects. push grows the array when it is full, and pop
 * returns the top item or null when the stack is empty.
 */
package com.solvelix.wordstacks;

class EntryIteratorStack {
    static EntryIterator placeholder;
    EntryIterator[] items = new EntryIterator[0];
    int size = 0;

    public final boolean isEmpty() {
        return size == 0;
    }

    public final EntryIterator pop() {
        if (size > 0) {
            size -= 1;
            EntryIterator val = items[size];
            // The vacated slot is set to the shared placeholder, so the stack keeps no reference
            // to the popped object.
            items[size] = placeholder;
            return val;
        }
        return null;
    }

    public final void push(EntryIterator val) {
        if (size == Utils.arrayLength(items)) {
            // Capacity becomes size*2+10, so an empty array grows to 10 slots, then 30, then 70.
            items = (EntryIterator[]) Utils.resizeArray(items, size * 2 + 10, EntryIterator.class);
        }
        items[size] = val;
        size += 1;
    }

    public final EntryIteratorStack self() {
        return this;
    }
}
