package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledImageSpriteIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledImageSpriteIteratorStack {
    static PooledImageSpriteIterator empty;
    PooledImageSpriteIterator[] items = new PooledImageSpriteIterator[0];
    int count = 0;

    public final PooledImageSpriteIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledImageSpriteIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledImageSpriteIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledImageSpriteIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledImageSpriteIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledImageSpriteIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
