package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledIteratorBase on a growable array. Pop on an empty stack returns null.
 */
class PooledIteratorBaseStack {
    static PooledIteratorBase empty;
    PooledIteratorBase[] items = new PooledIteratorBase[0];
    int count = 0;

    public final PooledIteratorBaseStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledIteratorBase pop() {
        if (this.count > 0) {
            this.count--;
            PooledIteratorBase item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledIteratorBase item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledIteratorBase[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledIteratorBase.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
