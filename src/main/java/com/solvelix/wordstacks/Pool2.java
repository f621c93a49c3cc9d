package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledRequest2 on a growable array. Pop on an empty stack returns null.
 */
class Pool2 {
    static PooledRequest2 empty;
    PooledRequest2[] items = new PooledRequest2[0];
    int count = 0;

    public final Pool2 self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledRequest2 pop() {
        if (this.count > 0) {
            this.count--;
            PooledRequest2 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledRequest2 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledRequest2[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledRequest2.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
