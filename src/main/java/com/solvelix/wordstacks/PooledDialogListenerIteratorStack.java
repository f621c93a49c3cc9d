package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledDialogListenerIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledDialogListenerIteratorStack {
    static PooledDialogListenerIterator empty;
    PooledDialogListenerIterator[] items = new PooledDialogListenerIterator[0];
    int count = 0;

    public final PooledDialogListenerIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledDialogListenerIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledDialogListenerIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledDialogListenerIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledDialogListenerIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledDialogListenerIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
