package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledNodeBehaviorIterator on a growable array. Pop on an empty stack returns null.
 */
class NodeBehaviorIteratorPool {
    static PooledNodeBehaviorIterator empty;
    PooledNodeBehaviorIterator[] items = new PooledNodeBehaviorIterator[0];
    int count = 0;

    public final NodeBehaviorIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledNodeBehaviorIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledNodeBehaviorIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledNodeBehaviorIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledNodeBehaviorIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledNodeBehaviorIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
