package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledBase2 on a growable array. Pop on an empty stack returns null.
 */
class PooledBase2Stack {
    static PooledBase2 empty;
    PooledBase2[] items = new PooledBase2[0];
    int count = 0;

    public final PooledBase2Stack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledBase2 pop() {
        if (this.count > 0) {
            this.count--;
            PooledBase2 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledBase2 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledBase2[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledBase2.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
