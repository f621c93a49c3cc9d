package com.solvelix.wordstacks;

/**
 * LIFO stack of SlotListIterator on a growable array. Pop on an empty stack returns null.
 */
class SlotListIteratorStack {
    static SlotListIterator empty;
    SlotListIterator[] items = new SlotListIterator[0];
    int count = 0;

    public final SlotListIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final SlotListIterator pop() {
        if (this.count > 0) {
            this.count--;
            SlotListIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(SlotListIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (SlotListIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, SlotListIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
