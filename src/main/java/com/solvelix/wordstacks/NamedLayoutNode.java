/*
 * Tree node keyed by a String name, holding a Layout and a count, with a parent link; assign
 * refills a node and keeps its children, while reset also clears them.
 */
package com.solvelix.wordstacks;

class NamedLayoutNode {
    int count = 0;
    String name = "";
    NamedLayoutNode left = null;
    NamedLayoutNode right = null;
    Layout value = null;
    NamedLayoutNode parent = null;

    /**
     * Children stay as they were; returns this for chaining.
     */
    public final NamedLayoutNode assign(String name, Layout value, int count, NamedLayoutNode parent) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.parent = parent;
        return this;
    }

    /**
     * Also clears left and right; returns 0.
     */
    public final int reset(String name, Layout value, int count, NamedLayoutNode parent) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }
}
