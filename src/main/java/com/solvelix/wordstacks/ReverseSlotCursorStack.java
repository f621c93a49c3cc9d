package com.solvelix.wordstacks;

/**
 * LIFO stack of ReverseSlotCursor on a growable array. Pop on an empty stack returns null.
 */
class ReverseSlotCursorStack {
    static ReverseSlotCursor empty;
    ReverseSlotCursor[] items = new ReverseSlotCursor[0];
    int count = 0;

    public final ReverseSlotCursorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReverseSlotCursor pop() {
        if (this.count > 0) {
            this.count--;
            ReverseSlotCursor item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReverseSlotCursor item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseSlotCursor[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseSlotCursor.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
