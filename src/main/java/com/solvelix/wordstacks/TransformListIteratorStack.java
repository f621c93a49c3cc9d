package com.solvelix.wordstacks;

/**
 * LIFO stack of TransformListIterator on a growable array. Pop on an empty stack returns null.
 */
class TransformListIteratorStack {
    static TransformListIterator empty;
    TransformListIterator[] items = new TransformListIterator[0];
    int count = 0;

    public final TransformListIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TransformListIterator pop() {
        if (this.count > 0) {
            this.count--;
            TransformListIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TransformListIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TransformListIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, TransformListIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
