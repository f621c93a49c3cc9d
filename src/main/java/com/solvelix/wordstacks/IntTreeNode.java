/*
 * Node of an int-keyed tree holding a Lookup value, a color and parent, left and right links.
 */
package com.solvelix.wordstacks;

class IntTreeNode {

    /**
     * Sets everything except the child links and returns the node for chaining.
     */
    public final IntTreeNode init(int key, Lookup value, int color, IntTreeNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    IntTreeNode left = null;
    IntTreeNode right = null;
    Lookup value = null;
    IntTreeNode parent = null;
    int color = 0;
    int key = 0;
}
