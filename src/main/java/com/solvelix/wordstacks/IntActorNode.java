/*
 * Tree node that maps an int key to a Widget and carries a priority and a parent link. next walks
 * the tree left to right through the parent links, and getValue returns the Widget.
 */
package com.solvelix.wordstacks;

class IntActorNode {
    IntActorNode left = null;
    IntActorNode right = null;
    IntActorNode parent = null;
    Widget value = null;
    int key = 0;
    int priority = 0;
    // Returns the neighbouring node in tree order, or null when there is none.
    public final IntActorNode next() {
        // When there is a right subtree, the following node is the leftmost node in it.
        if (this.right != null) {
            IntActorNode node;
            for (node = this.right; node.left != null; node = node.left) ;
            return node;
        } else {
            IntActorNode node = this.parent;
            IntActorNode child = this;
            // Otherwise climb while arriving from a right child; the first ancestor entered from
            // its left side comes next, and running past the root gives null.
            while (node != null && child == node.right) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
    public final Widget getValue() {
        return this.value;
    }
    public final IntActorNode assign(int key, Widget value, int priority, IntActorNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
