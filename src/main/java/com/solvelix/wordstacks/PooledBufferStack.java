package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledBuffer on a growable array. Pop on an empty stack returns null.
 */
class PooledBufferStack {
    static PooledBuffer empty;
    PooledBuffer[] items = new PooledBuffer[0];
    int count = 0;

    public final PooledBufferStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledBuffer pop() {
        if (this.count > 0) {
            this.count--;
            PooledBuffer item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledBuffer item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledBuffer[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledBuffer.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
