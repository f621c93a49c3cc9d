package com.solvelix.wordstacks;

/**
 * Tree node that holds a Lookup under an int key with a priority and a parent; assign refills it
 * and returns the node for chaining.
 */
class IntLookupNode {
    int key = 0;
    IntLookupNode left = null;
    IntLookupNode right = null;
    Lookup value = null;
    IntLookupNode parent = null;
    int priority = 0;
    public final IntLookupNode assign(int key, Lookup value, int priority, IntLookupNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
