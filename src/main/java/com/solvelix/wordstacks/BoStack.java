/*
 * Last-in-first-out stack of VeIterator references kept in a growable array, where count is both
 * the number held and the next free index.
 */
package com.solvelix.wordstacks;

class BoStack {
    VeIterator[] items;
    int count;
    static VeIterator emptySlot;

    BoStack() {
        this.items = new VeIterator[0];
        this.count = 0;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final VeIterator pop() {
        // An empty stack gives null instead of throwing.
        if (this.count > 0) {
            final VeIterator[] items = this.items;
            final int index = this.count - 1;
            this.count = index;
            final VeIterator veIterator = items[index];
            // Overwrite the vacated slot.
            this.items[this.count] = BoStack.emptySlot;
            return veIterator;
        }
        return null;
    }

    public final void push(final VeIterator veIterator) {
        // A full array is resized to count*2+10 slots, so capacity steps 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (VeIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, VeIterator.class);
        }
        this.items[this.count] = veIterator;
        ++this.count;
    }

    public final BoStack self() {
        return this;
    }
}
