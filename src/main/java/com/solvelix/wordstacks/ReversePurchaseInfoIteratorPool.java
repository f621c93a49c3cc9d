package com.solvelix.wordstacks;

/**
 * LIFO stack of ReversePurchaseInfoIterator on a growable array. Pop on an empty stack returns null.
 */
class ReversePurchaseInfoIteratorPool {
    static ReversePurchaseInfoIterator empty;
    ReversePurchaseInfoIterator[] items = new ReversePurchaseInfoIterator[0];
    int count = 0;

    public final ReversePurchaseInfoIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReversePurchaseInfoIterator pop() {
        if (this.count > 0) {
            this.count--;
            ReversePurchaseInfoIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReversePurchaseInfoIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReversePurchaseInfoIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReversePurchaseInfoIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
