/*
 * Tree node that stores an IndexedEntry under an int key. next walks the tree right to left,
 * countNodes measures a subtree by recursion, and assign refills a node without touching its child
 * links.
 */
package com.solvelix.wordstacks;

class IntIndexedEntryNode {
    int key = 0;
    IntIndexedEntryNode left = null;
    IntIndexedEntryNode right = null;
    IndexedEntry value = null;
    IntIndexedEntryNode parent = null;
    int priority = 0;
    // Returns the neighbouring node in tree order, or null when there is none.
    public final IntIndexedEntryNode next() {
        // This mirrors a left-to-right walk: when there is a left subtree, the following node is
        // the rightmost node in it.
        if (this.left != null) {
            IntIndexedEntryNode node;
            for (node = this.left; node.right != null; node = node.right) ;
            return node;
        } else {
            IntIndexedEntryNode node = this.parent;
            IntIndexedEntryNode child = this;
            // Otherwise climb past ancestors reached from their left side; the first ancestor
            // entered from its right child comes next, or null above the root.
            while (node != null && child == node.left) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
    public final IndexedEntry getValue() {
        return this.value;
    }
    public final IntIndexedEntryNode assign(int key, IndexedEntry value, int priority, IntIndexedEntryNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
    // Adds the number of nodes in this subtree to the given count.
    public final int countNodes(int count) {
        // Example: called with 0 on a node with two leaf children, it gets 1 back from the right
        // leaf, then 2 from the left leaf, and returns 3. The recursion goes as deep as the
        // subtree is tall.
        int total = count;
        if (this.right != null) total = this.right.countNodes(total);
        if (this.left != null) total = this.left.countNodes(total);
        return total + 1;
    }
}
