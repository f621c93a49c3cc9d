package com.solvelix.wordstacks;

/**
 * Pool of reusable TreeNode16 objects, kept as a LIFO stack on a growable array.
 */
class NodePool2 {
    static TreeNode16 empty;
    TreeNode16[] items = new TreeNode16[0];
    int count = 0;

    public final int size() {
        return this.count;
    }

    public final NodePool2 init() {
        return this;
    }

    /**
     * Returns null when empty; the vacated slot is reset to empty so the pool stops referencing it.
     */
    public final TreeNode16 take() {
        if (this.count > 0) {
            this.count--;
            TreeNode16 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TreeNode16 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TreeNode16[]) Utils.resizeArray(this.items, this.count * 2 + 10, TreeNode16.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
