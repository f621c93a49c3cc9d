package com.solvelix.wordstacks;

/**
 * LIFO stack of ReverseItem on a growable array. Pop on an empty stack returns null.
 */
class ReverseItemStack {
    static ReverseItem empty;
    ReverseItem[] items = new ReverseItem[0];
    int count = 0;

    public final ReverseItemStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ReverseItem pop() {
        if (this.count > 0) {
            this.count--;
            ReverseItem item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ReverseItem item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseItem[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseItem.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
