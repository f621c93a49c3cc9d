package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledEffect objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class TmPool
{
    PooledEffect[] items = new PooledEffect[0];
    int count = 0;
    static PooledEffect nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final PooledEffect pop() {
        if (this.count > 0) {
            --this.count;
            final PooledEffect item = this.items[this.count];
            this.items[this.count] = TmPool.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final PooledEffect item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledEffect[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledEffect.class);
        }
        this.items[this.count++] = item;
    }
}
