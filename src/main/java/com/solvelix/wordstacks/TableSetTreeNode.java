package com.solvelix.wordstacks;

/**
 * Node of TileTree: a String key, a TableSet value and a priority (-1 red, 1 black).
 */
class TableSetTreeNode {
    String key = "";
    TableSetTreeNode left = null;
    TableSetTreeNode right = null;
    TableSet value = null;
    int priority = 0;
    TableSetTreeNode parent = null;

    public final TableSetTreeNode assign(String key, TableSet value, int priority, TableSetTreeNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
