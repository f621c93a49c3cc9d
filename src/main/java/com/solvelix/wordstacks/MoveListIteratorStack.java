package com.solvelix.wordstacks;

/**
 * LIFO stack of MoveListIterator on a growable array. Pop on an empty stack returns null.
 */
class MoveListIteratorStack {
    static MoveListIterator empty;
    MoveListIterator[] items = new MoveListIterator[0];
    int count = 0;

    public final MoveListIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final MoveListIterator pop() {
        if (this.count > 0) {
            this.count--;
            MoveListIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(MoveListIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (MoveListIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, MoveListIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
