package com.solvelix.wordstacks;

/**
 * LIFO stack of TreeView objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class TreeViewStack
{
    TreeView[] items = new TreeView[0];
    int count = 0;
    static TreeView nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final TreeView pop() {
        if (this.count > 0) {
            --this.count;
            final TreeView item = this.items[this.count];
            this.items[this.count] = TreeViewStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final TreeView item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TreeView[]) Utils.resizeArray(this.items, this.count * 2 + 10, TreeView.class);
        }
        this.items[this.count++] = item;
    }
}
