package com.solvelix.wordstacks;

/**
 * LIFO stack of spare TreeNode3 nodes for an AbstractRedBlackTree. Capacity grows as count*2+10
 * and never shrinks.
 */
class TreeNode3Pool {
    TreeNode3[] items = new TreeNode3[0];
    int count = 0;

    public final TreeNode3Pool self() {
        return this;
    }

    public final int getSize() {
        return this.count;
    }

    /** Returns null when empty; the vacated slot is cleared. */
    public final TreeNode3 pop() {
        if (this.count > 0) {
            --this.count;
            final TreeNode3 item = this.items[this.count];
            this.items[this.count] = null;
            return item;
        }
        return null;
    }

    public final void push(final TreeNode3 item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TreeNode3[]) Utils.resizeArray(this.items, this.count * 2 + 10, TreeNode3.class);
        }
        this.items[this.count++] = item;
    }
}
