/*
 * Array-backed last-in-first-out stack of DoItem references; count is the number held and the
 * index that push writes next.
 */
package com.solvelix.wordstacks;

class DoStack {
    DoItem[] items;
    int count;
    static DoItem emptySlot;

    DoStack() {
        this.items = new DoItem[0];
        this.count = 0;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final DoItem pop() {
        // pop on an empty stack returns null.
        if (this.count > 0) {
            final DoItem[] items = this.items;
            final int index = this.count - 1;
            this.count = index;
            final DoItem doItem = items[index];
            // Overwrite the vacated slot.
            this.items[this.count] = DoStack.emptySlot;
            return doItem;
        }
        return null;
    }

    public final void push(final DoItem doItem) {
        // When full, the array is resized to count*2+10, so an empty stack gets 10 slots and a
        // full one of 10 gets 30.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (DoItem[]) Utils.resizeArray(this.items, this.count * 2 + 10, DoItem.class);
        }
        this.items[this.count] = doItem;
        ++this.count;
    }

    public final DoStack self() {
        return this;
    }
}
