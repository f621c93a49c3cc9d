package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledReverseRectSpriteCursor objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class RectSpriteCursorPool
{
    PooledReverseRectSpriteCursor[] items = new PooledReverseRectSpriteCursor[0];
    int count = 0;
    static PooledReverseRectSpriteCursor nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final PooledReverseRectSpriteCursor acquire() {
        if (this.count > 0) {
            --this.count;
            final PooledReverseRectSpriteCursor item = this.items[this.count];
            this.items[this.count] = RectSpriteCursorPool.nullSlot;
            return item;
        }
        return null;
    }

    public final void release(final PooledReverseRectSpriteCursor item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledReverseRectSpriteCursor[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledReverseRectSpriteCursor.class);
        }
        this.items[this.count++] = item;
    }
}
