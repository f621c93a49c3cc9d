/*
 * Node of a tree linked by first child, next sibling and parent, carrying an int key, a
 * NodeBehavior value and a rank. setup and reset write the same four fields, and reset also
 * detaches child and sibling. countNodes sizes the structure reachable through child and sibling
 * links, and nextNode steps to a neighbouring node using those links.
 */
package com.solvelix.wordstacks;

class TreeNode10 {
    int key = 0;

    TreeNode10 child = null;

    TreeNode10 sibling = null;

    NodeBehavior value = null;

    int rank = 0;

    TreeNode10 parent = null;

    /**
     * Unlike reset, this leaves any existing child and sibling links in place.
     */
    public final TreeNode10 setup(int key, NodeBehavior value, int rank, TreeNode10 parent) {
        this.key = key;
        this.value = value;
        this.rank = rank;
        this.parent = parent;
        return this;
    }

    /**
     * Returns the count passed in plus this node, its subtree and every later sibling's subtree; a
     * lone node called with 0 returns 1. Recursion depth grows with the length of the sibling
     * chains.
     */
    public final int countNodes(int count) {
        if (sibling != null) {
            count = sibling.countNodes(count);
        }
        if (child != null) {
            count = child.countNodes(count);
        }
        ++count;
        return count;
    }

    public final int reset(int key, NodeBehavior value, int rank, TreeNode10 parent) {
        this.key = key;
        this.value = value;
        this.rank = rank;
        this.parent = parent;
        sibling = null;
        child = null;
        return 0;
    }

    /**
     * With a child, returns the last node of that child's sibling chain. Otherwise climbs while
     * the current node is its parent's first child and returns the parent at which it stops, or
     * null once the root is passed: a leaf that is not its parent's first child returns that
     * parent.
     */
    public final TreeNode10 nextNode() {
        if (child != null) {
            TreeNode10 node = child;
            while (node.sibling != null) {
                node = node.sibling;
            }
            return node;
        }
        TreeNode10 node = this;
        var parentNode = parent;
        while (parentNode != null && node == parentNode.child) {
            node = parentNode;
            parentNode = parentNode.parent;
        }
        return parentNode;
    }
}
