package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledIterator2 on a growable array. Pop on an empty stack returns null.
 */
class PooledIterStack {
    static PooledIterator2 empty;
    PooledIterator2[] items = new PooledIterator2[0];
    int count = 0;

    public final PooledIterStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledIterator2 pop() {
        if (this.count > 0) {
            this.count--;
            PooledIterator2 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledIterator2 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledIterator2[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledIterator2.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
