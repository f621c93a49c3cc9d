package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledNodeList objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class PooledNodeListStack
{
    PooledNodeList[] items = new PooledNodeList[0];
    int count = 0;
    static PooledNodeList nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final PooledNodeList pop() {
        if (this.count > 0) {
            --this.count;
            final PooledNodeList item = this.items[this.count];
            this.items[this.count] = PooledNodeListStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final PooledNodeList item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledNodeList[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledNodeList.class);
        }
        this.items[this.count++] = item;
    }
}
