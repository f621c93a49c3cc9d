/*
 * Growable-array stack of SlItem references: push writes at index count and pop takes from count -
 * 1. push accepts null, which pops as null too, so isEmpty is the check that tells an empty stack
 * apart.
 */
package com.solvelix.wordstacks;

class SlStack {
    SlItem[] items;
    int count;
    static SlItem emptySlot;

    SlStack() {
        this.items = new SlItem[0];
        this.count = 0;
    }

    public final SlStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final SlItem pop() {
        // With nothing stacked, pop returns null.
        if (this.count > 0) {
            final SlItem[] items = this.items;
            final int index = this.count - 1;
            this.count = index;
            final SlItem slItem = items[index];
            // Overwrite the vacated slot.
            this.items[this.count] = SlStack.emptySlot;
            return slItem;
        }
        return null;
    }

    public final void push(final SlItem slItem) {
        // A full array grows to count*2+10 slots, so 0 becomes 10 and 30 becomes 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (SlItem[]) Utils.resizeArray(this.items, this.count * 2 + 10, SlItem.class);
        }
        this.items[this.count] = slItem;
        ++this.count;
    }
}
