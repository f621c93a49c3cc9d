/*
 * Array-backed stack of RecycledItem objects. push enlarges the array when it is full, and pop
 * returns null on an empty stack.
 */
package com.solvelix.wordstacks;

class RecycledItemStack {
    static RecycledItem placeholder;
    RecycledItem[] items = new RecycledItem[0];
    int size = 0;

    public final boolean isEmpty() {
        return size == 0;
    }

    public final RecycledItem pop() {
        if (size > 0) {
            size -= 1;
            RecycledItem val = items[size];
            // The top slot is set to the placeholder after reading, so the stack keeps no
            // reference to the returned item.
            items[size] = placeholder;
            return val;
        }
        return null;
    }

    public final void push(RecycledItem val) {
        if (size == Utils.arrayLength(items)) {
            // New capacity is size*2+10: from 0 it becomes 10, and from 10 it becomes 30.
            items = (RecycledItem[]) Utils.resizeArray(items, size * 2 + 10, RecycledItem.class);
        }
        items[size] = val;
        size += 1;
    }

    public final RecycledItemStack self() {
        return this;
    }
}
