package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledSourceCursor objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class SourceCursorPool
{
    PooledSourceCursor[] items = new PooledSourceCursor[0];
    int count = 0;
    static PooledSourceCursor nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final PooledSourceCursor acquire() {
        if (this.count > 0) {
            --this.count;
            final PooledSourceCursor item = this.items[this.count];
            this.items[this.count] = SourceCursorPool.nullSlot;
            return item;
        }
        return null;
    }

    public final void release(final PooledSourceCursor item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledSourceCursor[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledSourceCursor.class);
        }
        this.items[this.count++] = item;
    }
}
