/*
 * LIFO stack of reusable TreeNode2 objects kept in an array that grows on demand.
 */
package com.solvelix.wordstacks;

class TreeNode2Pool {

    static TreeNode2 emptySlot;
    TreeNode2[] items = new TreeNode2[0];
    int count = 0;

    public final TreeNode2Pool self() {
        return this;
    }

    public final int size() {
        return count;
    }

    public final TreeNode2 pop() {
        // No empty check: the caller must see size() above zero first.
        final int idx = --count;
        final TreeNode2[] arr = items;
        final TreeNode2 top = arr[idx];
        arr[idx] = emptySlot;
        return top;
    }

    public final void push(TreeNode2 item) {
        // Grows only when full, to count*2+10 slots: 0 to 10, then 30.
        if (count == Utils.arrayLength(items)) items = (TreeNode2[]) Utils.resizeArray(items, count * 2 + 10, TreeNode2.class);
        items[count] = item;
        count = count + 1;
    }
}
