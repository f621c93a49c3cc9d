package com.solvelix.wordstacks;

/**
 * Tree node that stores a TableSet under a String label with a priority and a parent link; assign
 * sets those four fields and returns the same node.
 */
class StringTableSetNode {
    String label = "";
    StringTableSetNode left = null;
    StringTableSetNode right = null;
    TableSet value = null;
    int priority = 0;
    StringTableSetNode parent = null;
    public final StringTableSetNode assign(String label, TableSet value, int priority, StringTableSetNode parent) {
        this.label = label;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
