package com.solvelix.wordstacks;

/**
 * Tree node that holds a WidgetBase under an int key with a priority and a parent link; assign
 * updates those fields and returns the node.
 */
class IntWidgetBaseNode {
    int key = 0;
    IntWidgetBaseNode left = null;
    IntWidgetBaseNode right = null;
    WidgetBase value = null;
    int priority = 0;
    IntWidgetBaseNode parent = null;
    public final IntWidgetBaseNode assign(int key, WidgetBase value, int priority, IntWidgetBaseNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
