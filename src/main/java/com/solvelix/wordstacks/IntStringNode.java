package com.solvelix.wordstacks;

/**
 * Tree node that keys a String label by int. next walks the tree right to left, the getters expose
 * the key and label, and countNodes sizes a subtree.
 */
class IntStringNode {
    int key = 0;
    IntStringNode left = null;
    IntStringNode right = null;
    String label = "";
    int priority = 0;
    IntStringNode parent = null;
    /**
     * The left and right links are left as they are, so a reused node keeps its old children
     * unless the caller clears them.
     */
    public final IntStringNode assign(int key, String label, int priority, IntStringNode parent) {
        this.key = key;
        this.label = label;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
    // Returns the neighbouring node in tree order, or null when there is none.
    public final IntStringNode next() {
        // When there is a left subtree, its rightmost node comes next; otherwise the walk climbs
        // until it leaves a right child.
        if (this.left != null) {
            IntStringNode node;
            for (node = this.left; node.right != null; node = node.right) ;
            return node;
        } else {
            IntStringNode node = this.parent;
            IntStringNode child = this;
            while (node != null && child == node.left) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
    public final int getKey() {
        return this.key;
    }
    public final String getLabel() {
        return this.label;
    }
    // Adds the number of nodes in this subtree to the given count.
    public final int countNodes(int count) {
        // The incoming count is threaded through both subtrees, so a lone leaf called with 5
        // returns 6.
        int total = count;
        if (this.right != null) total = this.right.countNodes(total);
        if (this.left != null) total = this.left.countNodes(total);
        return total + 1;
    }
}
