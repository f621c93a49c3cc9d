package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledRequest3 on a growable array. Pop on an empty stack returns null.
 */
class PooledRequest3Pool {
    static PooledRequest3 empty;
    PooledRequest3[] items = new PooledRequest3[0];
    int count = 0;

    public final PooledRequest3Pool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledRequest3 pop() {
        if (this.count > 0) {
            this.count--;
            PooledRequest3 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledRequest3 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledRequest3[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledRequest3.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
