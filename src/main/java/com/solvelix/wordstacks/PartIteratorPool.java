package com.solvelix.wordstacks;

/**
 * LIFO stack of PartIterator on a growable array. Pop on an empty stack returns null.
 */
class PartIteratorPool {
    static PartIterator empty;
    PartIterator[] items = new PartIterator[0];
    int count = 0;

    public final PartIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PartIterator pop() {
        if (this.count > 0) {
            this.count--;
            PartIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PartIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PartIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PartIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
