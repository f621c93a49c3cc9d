package com.solvelix.wordstacks;

/**
 * List of TouchHandler on a growable array.
 */
class TouchHandlerList {
    static TouchHandler empty;
    TouchHandler[] items = new TouchHandler[0];
    int count = 0;

    public final TouchHandlerList init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    /**
     * An index outside 0..count-1 returns null.
     */
    public final TouchHandler get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void add(TouchHandler item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TouchHandler[]) Utils.resizeArray(this.items, this.count * 2 + 10, TouchHandler.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Compares by identity.
     */
    public final boolean contains(TouchHandler item) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first occurrence; later items shift left one place and keep their order.
     * Returns false when the item is not in the list.
     */
    public final boolean remove(TouchHandler item) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == item) {
                for (int j = i; j < this.count - 1; j++) {
                    this.items[j] = this.items[j + 1];
                }
                this.count--;
                this.items[this.count] = empty;
                return true;
            }
        }
        return false;
    }

    public final TouchHandlerIterator iterator() {
        return TouchHandlerIterator.obtain(this);
    }
}
