package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledBase on a growable array. Pop on an empty stack returns null.
 */
class PooledBaseStack {
    static PooledBase empty;
    PooledBase[] items = new PooledBase[0];
    int count = 0;

    public final PooledBaseStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledBase pop() {
        if (this.count > 0) {
            this.count--;
            PooledBase item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledBase item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledBase[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledBase.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
