package com.solvelix.wordstacks;

/**
 * LIFO stack of RewardIterator on a growable array. Pop on an empty stack returns null.
 */
class RewardIteratorStack {
    static RewardIterator empty;
    RewardIterator[] items = new RewardIterator[0];
    int count = 0;

    public final RewardIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final RewardIterator pop() {
        if (this.count > 0) {
            this.count--;
            RewardIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(RewardIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (RewardIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, RewardIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
