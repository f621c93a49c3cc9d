package com.solvelix.wordstacks;

/**
 * Pool of reusable TreeNode10 objects, kept as a LIFO stack on a growable array.
 */
class TreeNode10Pool {
    static TreeNode10 empty;
    TreeNode10[] items = new TreeNode10[0];
    int count = 0;

    public final int size() {
        return this.count;
    }

    public final TreeNode10Pool init() {
        return this;
    }

    /**
     * Returns null when empty; the vacated slot is reset to empty so the pool stops referencing it.
     */
    public final TreeNode10 pop() {
        if (this.count > 0) {
            this.count--;
            TreeNode10 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TreeNode10 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TreeNode10[]) Utils.resizeArray(this.items, this.count * 2 + 10, TreeNode10.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
