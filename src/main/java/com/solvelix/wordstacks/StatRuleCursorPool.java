package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledReverseStatRuleCursor objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class StatRuleCursorPool
{
    PooledReverseStatRuleCursor[] items = new PooledReverseStatRuleCursor[0];
    int count = 0;
    static PooledReverseStatRuleCursor nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final PooledReverseStatRuleCursor acquire() {
        if (this.count > 0) {
            --this.count;
            final PooledReverseStatRuleCursor item = this.items[this.count];
            this.items[this.count] = StatRuleCursorPool.nullSlot;
            return item;
        }
        return null;
    }

    public final void release(final PooledReverseStatRuleCursor item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledReverseStatRuleCursor[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledReverseStatRuleCursor.class);
        }
        this.items[this.count++] = item;
    }
}
