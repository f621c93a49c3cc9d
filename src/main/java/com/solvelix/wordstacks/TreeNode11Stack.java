/*
 * Growable array-backed LIFO stack of TreeNode11 values with push, pop and size.
 */
package com.solvelix.wordstacks;

class TreeNode11Stack {
    static TreeNode11 sentinel;
    TreeNode11[] items;
    int count;

    TreeNode11Stack() {
        super();
        this.items = new TreeNode11[0];
        this.count = 0;
    }

    public final int size() {
        return this.count;
    }

    public final TreeNode11 pop() {
        // pop has no empty check. Call it only when size() is above zero, or index -1 throws
        // ArrayIndexOutOfBoundsException.
        int index = this.count - 1;
        this.count = index;
        TreeNode11[] items = this.items;
        TreeNode11 old = items[index];
        // Clears the popped slot to the shared sentinel, so the array stops referencing the node.
        items[index] = TreeNode11Stack.sentinel;
        return old;
    }

    public final void push(TreeNode11 node) {
        if (this.count == Utils.arrayLength(this.items)) {
            // When full, reallocates to count*2+10 slots, for example 0 to 10 and then 30.
            this.items = (TreeNode11[]) Utils.resizeArray(this.items, this.count * 2 + 10, TreeNode11.class);
        }

        TreeNode11[] items = this.items;
        int count = this.count;
        items[count] = node;
        this.count = count + 1;
    }

    public final TreeNode11Stack self() {
        return this;
    }
}
