package com.solvelix.wordstacks;

/**
 * LIFO stack of TransformIterator on a growable array. Pop on an empty stack returns null.
 */
class TransformIteratorPool {
    static TransformIterator empty;
    TransformIterator[] items = new TransformIterator[0];
    int count = 0;

    public final TransformIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TransformIterator pop() {
        if (this.count > 0) {
            this.count--;
            TransformIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TransformIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TransformIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, TransformIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
