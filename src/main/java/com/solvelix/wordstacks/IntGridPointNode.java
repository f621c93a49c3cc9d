/*
 * Tree node that pairs an int key with a GridPoint, a priority and a parent link; assign sets
 * those four fields but keeps the existing children.
 */
package com.solvelix.wordstacks;

class IntGridPointNode {
    int key = 0;
    IntGridPointNode left = null;
    IntGridPointNode right = null;
    GridPoint value = null;
    int priority = 0;
    IntGridPointNode parent = null;
    public final IntGridPointNode assign(int key, GridPoint value, int priority, IntGridPointNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
