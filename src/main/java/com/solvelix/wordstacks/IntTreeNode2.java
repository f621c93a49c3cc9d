/*
 * A binary tree node holding an int key, a String value, an int priority, and links to its
 * children and parent. countSubtree tallies nodes, and successor steps to a neighbouring node
 * using the parent links.
 */
package com.solvelix.wordstacks;

class IntTreeNode2 {
    int key;
    IntTreeNode2 left;
    IntTreeNode2 right;
    String value;
    int priority;
    IntTreeNode2 parent;

    IntTreeNode2() {
        this.key = 0;
        this.left = null;
        this.right = null;
        this.value = "";
        this.priority = 0;
        this.parent = null;
    }

    public final IntTreeNode2 init(final int key, final String value, final int priority, final IntTreeNode2 parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }

    /**
     * The running count is threaded through each child, so a node with two leaf children called
     * with 0 returns 3.
     */
    public final int countSubtree(int count) {
        if (this.right != null) count = this.right.countSubtree(count);
        if (this.left != null) count = this.left.countSubtree(count);
        return count + 1;
    }

    public final int getKey() {
        return this.key;
    }

    /**
     * With a left child, it returns the rightmost node of the left subtree. Otherwise it climbs
     * while arriving from a left child and returns the first ancestor reached from a right child,
     * or null at the top.
     */
    public final IntTreeNode2 successor() {
        IntTreeNode2 successor = null;
        if (this.left != null) {
            successor = this.left;
            while (successor.right != null) successor = successor.right;
        } else {
            IntTreeNode2 ancestor = this.parent;
            IntTreeNode2 current = this;
            while (ancestor != null && current == ancestor.left) {
                current = ancestor;
                ancestor = ancestor.parent;
            }
            successor = ancestor;
        }
        return successor;
    }

    public final String getValue() {
        return this.value;
    }
}
