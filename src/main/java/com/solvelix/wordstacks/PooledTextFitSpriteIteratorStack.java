package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledTextFitSpriteIterator objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class PooledTextFitSpriteIteratorStack
{
    PooledTextFitSpriteIterator[] items = new PooledTextFitSpriteIterator[0];
    int count = 0;
    static PooledTextFitSpriteIterator nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final PooledTextFitSpriteIterator pop() {
        if (this.count > 0) {
            --this.count;
            final PooledTextFitSpriteIterator item = this.items[this.count];
            this.items[this.count] = PooledTextFitSpriteIteratorStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final PooledTextFitSpriteIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledTextFitSpriteIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledTextFitSpriteIterator.class);
        }
        this.items[this.count++] = item;
    }
}
