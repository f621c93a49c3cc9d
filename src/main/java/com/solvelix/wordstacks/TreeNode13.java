/*
 * Binary tree node that maps a String name and an int key to a Callback, with parent links that
 * let successor walk the tree in order without a stack.
 */
package com.solvelix.wordstacks;

class TreeNode13 {
    String name = "";
    TreeNode13 right = null;
    TreeNode13 left = null;
    Callback value = null;
    int key = 0;
    TreeNode13 parent = null;

    public final TreeNode13 set(String name, Callback value, int key, TreeNode13 parent) {
        this.name = name;
        this.value = value;
        this.key = key;
        this.parent = parent;
        return this;
    }

    /**
     * Returns count plus the number of nodes in this subtree, passing the running total through
     * the left child and then the right. A leaf called with 0 gives 1, and a node with two leaf
     * children gives 3.
     */
    public final int subtreeSize(int count) {
        int total;
        if (this.left != null) {
            count = this.left.subtreeSize(count);
        }
        if (this.right != null) {
            total = this.right.subtreeSize(count);
        } else {
            total = count;
        }
        return total + 1;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * In-order next node: the leftmost node of the right subtree, or else the first ancestor
     * reached from a left child; null after the last node.
     */
    public final TreeNode13 successor() {
        TreeNode13 node = this.right;
        if (node != null) {
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        TreeNode13 child = this;
        TreeNode13 ancestor = this.parent;
        while (ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }
        return ancestor;
    }

    public final Callback getValue() {
        return this.value;
    }
}
