package com.solvelix.wordstacks;

/**
 * LIFO stack of RewardInfoIterator on a growable array. Pop on an empty stack returns null.
 */
class RewardInfoIteratorStack {
    static RewardInfoIterator empty;
    RewardInfoIterator[] items = new RewardInfoIterator[0];
    int count = 0;

    public final RewardInfoIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final RewardInfoIterator pop() {
        if (this.count > 0) {
            this.count--;
            RewardInfoIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(RewardInfoIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (RewardInfoIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, RewardInfoIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
