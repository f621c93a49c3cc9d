package com.solvelix.wordstacks;

/**
 * Pool of reusable TreeNode6 objects, kept as a LIFO stack on a growable array.
 */
class TreeNodeStack {
    static TreeNode6 empty;
    TreeNode6[] items = new TreeNode6[0];
    int count = 0;

    public final TreeNodeStack init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    /**
     * Returns null when empty; the vacated slot is reset to empty so the pool stops referencing it.
     */
    public final TreeNode6 pop() {
        if (this.count > 0) {
            this.count--;
            TreeNode6 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TreeNode6 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TreeNode6[]) Utils.resizeArray(this.items, this.count * 2 + 10, TreeNode6.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
