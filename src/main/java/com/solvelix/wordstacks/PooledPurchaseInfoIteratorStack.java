package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledPurchaseInfoIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledPurchaseInfoIteratorStack {
    static PooledPurchaseInfoIterator empty;
    PooledPurchaseInfoIterator[] items = new PooledPurchaseInfoIterator[0];
    int count = 0;

    public final PooledPurchaseInfoIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledPurchaseInfoIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledPurchaseInfoIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledPurchaseInfoIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledPurchaseInfoIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledPurchaseInfoIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
