package com.solvelix.wordstacks;

/**
 * LIFO stack of TreeNode14 objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class NodePool
{
    TreeNode14[] items = new TreeNode14[0];
    int count = 0;
    static TreeNode14 nullSlot;

    public final NodePool init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final TreeNode14 pop() {
        if (this.count > 0) {
            --this.count;
            final TreeNode14 item = this.items[this.count];
            this.items[this.count] = NodePool.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final TreeNode14 item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TreeNode14[]) Utils.resizeArray(this.items, this.count * 2 + 10, TreeNode14.class);
        }
        this.items[this.count++] = item;
    }
}
