package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledPlaceholderListIterator objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class PooledPlaceholderListIteratorStack
{
    PooledPlaceholderListIterator[] items = new PooledPlaceholderListIterator[0];
    int count = 0;
    static PooledPlaceholderListIterator nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final PooledPlaceholderListIterator pop() {
        if (this.count > 0) {
            --this.count;
            final PooledPlaceholderListIterator item = this.items[this.count];
            this.items[this.count] = PooledPlaceholderListIteratorStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final PooledPlaceholderListIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledPlaceholderListIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledPlaceholderListIterator.class);
        }
        this.items[this.count++] = item;
    }
}
