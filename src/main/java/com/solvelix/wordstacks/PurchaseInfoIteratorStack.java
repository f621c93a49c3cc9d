package com.solvelix.wordstacks;

/**
 * LIFO stack of PurchaseInfoIterator on a growable array. Pop on an empty stack returns null.
 */
class PurchaseInfoIteratorStack {
    static PurchaseInfoIterator empty;
    PurchaseInfoIterator[] items = new PurchaseInfoIterator[0];
    int count = 0;

    public final PurchaseInfoIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PurchaseInfoIterator pop() {
        if (this.count > 0) {
            this.count--;
            PurchaseInfoIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PurchaseInfoIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PurchaseInfoIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PurchaseInfoIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
