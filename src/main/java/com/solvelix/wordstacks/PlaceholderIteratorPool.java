package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledPlaceholderIterator on a growable array. Pop on an empty stack returns null.
 */
class PlaceholderIteratorPool {
    static PooledPlaceholderIterator empty;
    PooledPlaceholderIterator[] items = new PooledPlaceholderIterator[0];
    int count = 0;

    public final PlaceholderIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledPlaceholderIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledPlaceholderIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledPlaceholderIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledPlaceholderIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledPlaceholderIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
