/*
 * Tree node that stores a WeightedItem under a float weight, with a priority and parent and child
 * links; assign fills everything except the children and returns the node.
 */
package com.solvelix.wordstacks;

class FloatWeightedItemNode {
    float weight = 0;
    FloatWeightedItemNode left = null;
    FloatWeightedItemNode right = null;
    WeightedItem value = null;
    int priority = 0;
    FloatWeightedItemNode parent = null;
    public final FloatWeightedItemNode assign(float weight, WeightedItem value, int priority, FloatWeightedItemNode parent) {
        this.weight = weight;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
