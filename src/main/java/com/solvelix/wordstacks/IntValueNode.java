package com.solvelix.wordstacks;

/**
 * Node of IntTreeMap: an int key, an int value and a color (-1 red, 1 black). init and reset both
 * set all four fields; reset is used on a node taken back from the pool.
 */
class IntValueNode {

    public final IntValueNode init(int key, int value, int color, IntValueNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    public final IntValueNode reset(int key, int value, int color, IntValueNode parent) {
        this.left = null;
        this.right = null;
        return this.init(key, value, color, parent);
    }

    IntValueNode left = null;
    IntValueNode right = null;
    int value = 0;
    IntValueNode parent = null;
    int color = 0;
    int key = 0;
}
