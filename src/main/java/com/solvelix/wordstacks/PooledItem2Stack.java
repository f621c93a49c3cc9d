/*
 * Stack of PooledItem2 objects kept in an array that grows on demand. pop yields null when the
 * stack is empty.
 */
package com.solvelix.wordstacks;

class PooledItem2Stack {
    public final PooledItem2Stack self() {
        return this;
    }
    static PooledItem2 placeholder;
    PooledItem2[] items = new PooledItem2[0];
    int size = 0;

    public final boolean isEmpty() {
        return size == 0;
    }

    public final PooledItem2 pop() {
        if (size > 0) {
            size -= 1;
            PooledItem2 val = items[size];
            // The popped slot is replaced with the shared placeholder, so the array no longer
            // holds that item.
            items[size] = placeholder;
            return val;
        }
        return null;
    }

    public final void push(PooledItem2 val) {
        if (size == Utils.arrayLength(items)) {
            // A full stack is copied into an array of size*2+10, so 10 full slots grow to 30.
            items = (PooledItem2[]) Utils.resizeArray(items, size * 2 + 10, PooledItem2.class);
        }
        items[size] = val;
        size += 1;
    }
}
