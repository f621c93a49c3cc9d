/*
 * Last-in-first-out stack of HsIterator references in a growable array; count is how many are held
 * and the slot that the next push fills.
 */
package com.solvelix.wordstacks;

class XoStack {
    HsIterator[] items;
    int count;
    static HsIterator emptySlot;

    XoStack() {
        this.items = new HsIterator[0];
        this.count = 0;
    }

    public final XoStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final HsIterator pop() {
        // Popping an empty stack returns null rather than throwing; since a pushed null pops as
        // null too, isEmpty is the way to tell them apart.
        if (this.count > 0) {
            final HsIterator[] items = this.items;
            final int index = this.count - 1;
            this.count = index;
            final HsIterator hsIterator = items[index];
            // Overwrite the vacated slot.
            this.items[this.count] = XoStack.emptySlot;
            return hsIterator;
        }
        return null;
    }

    public final void push(final HsIterator hsIterator) {
        // A full array is resized to count*2+10 slots, so a stack of 10 grows to 30 and one of 30
        // to 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (HsIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, HsIterator.class);
        }
        this.items[this.count] = hsIterator;
        ++this.count;
    }
}
