package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledRectSpriteIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledRectSpriteIteratorStack {
    static PooledRectSpriteIterator empty;
    PooledRectSpriteIterator[] items = new PooledRectSpriteIterator[0];
    int count = 0;

    public final PooledRectSpriteIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledRectSpriteIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledRectSpriteIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledRectSpriteIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledRectSpriteIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledRectSpriteIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
