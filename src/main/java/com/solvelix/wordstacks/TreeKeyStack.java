package com.solvelix.wordstacks;

/**
 * LIFO stack of TreeKey on a growable array. Pop on an empty stack returns null.
 */
class TreeKeyStack {
    static TreeKey empty;
    TreeKey[] items = new TreeKey[0];
    int count = 0;

    public final TreeKeyStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TreeKey pop() {
        if (this.count > 0) {
            this.count--;
            TreeKey item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TreeKey item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TreeKey[]) Utils.resizeArray(this.items, this.count * 2 + 10, TreeKey.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
