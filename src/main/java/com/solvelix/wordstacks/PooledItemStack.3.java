package com.solvelix.wordstacks;

class PooledItemStack {
    public final PooledItemStack self() {
        return this;
    }
    static PooledItem placeholder;
    PooledItem[] items = new PooledItem[0];
    int size = 0;

    public final boolean isEmpty() {
        return size == 0;
    }

    public final PooledItem pop() {
        if (size > 0) {
            size -= 1;
            PooledItem val = items[size];
            // Overwrites the freed slot with placeholder so the stack keeps no reference to the
            // popped item.
            items[size] = placeholder;
            return val;
        }
        return null;
    }

    public final void push(PooledItem val) {
        if (size == Utils.arrayLength(items)) {
            // Capacity grows to size*2+10 when full: 0, 10, 30, 70.
            items = (PooledItem[]) Utils.resizeArray(items, size * 2 + 10, PooledItem.class);
        }
        items[size] = val;
        size += 1;
    }
}
