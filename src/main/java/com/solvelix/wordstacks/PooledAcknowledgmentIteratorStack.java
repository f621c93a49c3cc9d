package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledAcknowledgmentIterator on a growable array. Pop on an empty stack returns null.
 */
class PooledAcknowledgmentIteratorStack {
    static PooledAcknowledgmentIterator empty;
    PooledAcknowledgmentIterator[] items = new PooledAcknowledgmentIterator[0];
    int count = 0;

    public final PooledAcknowledgmentIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledAcknowledgmentIterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledAcknowledgmentIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledAcknowledgmentIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledAcknowledgmentIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledAcknowledgmentIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
