package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledRewardInfoIterator on a growable array. Pop on an empty stack returns null.
 */
class RewardInfoIteratorPool {
    static PooledRewardInfoIterator empty;
    PooledRewardInfoIterator[] items = new PooledRewardInfoIterator[0];
    int count = 0;

    public final RewardInfoIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledRewardInfoIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledRewardInfoIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledRewardInfoIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledRewardInfoIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledRewardInfoIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
