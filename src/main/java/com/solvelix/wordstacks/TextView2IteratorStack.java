package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledTextView2Iterator objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class TextView2IteratorStack
{
    PooledTextView2Iterator[] items = new PooledTextView2Iterator[0];
    int count = 0;
    static PooledTextView2Iterator nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final PooledTextView2Iterator pop() {
        if (this.count > 0) {
            --this.count;
            final PooledTextView2Iterator item = this.items[this.count];
            this.items[this.count] = TextView2IteratorStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final PooledTextView2Iterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledTextView2Iterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledTextView2Iterator.class);
        }
        this.items[this.count++] = item;
    }
}
