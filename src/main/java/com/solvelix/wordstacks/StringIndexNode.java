package com.solvelix.wordstacks;

/**
 * Tree node that maps a String label to an int size with a priority and a parent link; countNodes
 * counts a subtree and assign refills the node.
 */
class StringIndexNode {
    String label = "";
    StringIndexNode left = null;
    StringIndexNode right = null;
    int size = 0;
    int priority = 0;
    StringIndexNode parent = null;
    // Adds the number of nodes in this subtree to the given count.
    public final int countNodes(int count) {
        // The returned total is the incoming count plus the nodes of this subtree; for example, a
        // node with one leaf child called with 2 returns 4.
        int total = count;
        if (this.right != null) total = this.right.countNodes(total);
        if (this.left != null) total = this.left.countNodes(total);
        return total + 1;
    }
    public final StringIndexNode assign(String label, int size, int priority, StringIndexNode parent) {
        this.label = label;
        this.size = size;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
