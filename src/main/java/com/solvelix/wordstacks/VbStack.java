/*
 * Stack of VbItem references in a growable array, used last in, first out, with count as the size
 * and as the index that push writes next.
 */
package com.solvelix.wordstacks;

class VbStack {
    VbItem[] items;
    int count;
    static VbItem emptySlot;

    VbStack() {
        this.items = new VbItem[0];
        this.count = 0;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final VbItem pop() {
        // An empty stack returns null; a pushed null also pops as null, so isEmpty is the reliable
        // check.
        if (this.count > 0) {
            final VbItem[] items = this.items;
            final int index = this.count - 1;
            this.count = index;
            final VbItem vbItem = items[index];
            // Overwrite the vacated slot.
            this.items[this.count] = VbStack.emptySlot;
            return vbItem;
        }
        return null;
    }

    public final void push(final VbItem vbItem) {
        // When full, the array becomes count*2+10 long: 10 slots first, then 30, then 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (VbItem[]) Utils.resizeArray(this.items, this.count * 2 + 10, VbItem.class);
        }
        this.items[this.count] = vbItem;
        ++this.count;
    }

    public final VbStack self() {
        return this;
    }
}
