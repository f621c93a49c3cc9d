/*
 * Tree node that stores an IndexedObject under an int key. next steps through the tree right to
 * left using parent links, and assign sets the key, value, priority and parent.
 */
package com.solvelix.wordstacks;

class IntIndexedObjectNode {
    int key = 0;
    IntIndexedObjectNode left = null;
    IntIndexedObjectNode right = null;
    IndexedObject value = null;
    int priority = 0;
    IntIndexedObjectNode parent = null;
    // Returns the neighbouring node in tree order, or null when there is none.
    public final IntIndexedObjectNode next() {
        // When there is a left subtree, the following node in this right-to-left order is the
        // rightmost node in it.
        if (this.left != null) {
            IntIndexedObjectNode node;
            for (node = this.left; node.right != null; node = node.right) ;
            return node;
        } else {
            IntIndexedObjectNode node = this.parent;
            IntIndexedObjectNode child = this;
            // Otherwise climb while arriving from a left child; the first ancestor reached from
            // its right side comes next, and null means this node is last.
            while (node != null && child == node.left) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
    public final IntIndexedObjectNode assign(int key, IndexedObject value, int priority, IntIndexedObjectNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
