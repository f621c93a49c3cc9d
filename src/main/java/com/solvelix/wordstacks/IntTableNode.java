package com.solvelix.wordstacks;

/**
 * Node of IntRedBlackTree2: an int key (a language index in LocalizedStrings), its string table
 * and a color (-1 red, 1 black). reset is used on a node taken back from the pool.
 */
class IntTableNode {

    public final IntTableNode init(int key, Request2 value, int color, IntTableNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    public final IntTableNode reset(int key, Request2 value, int color, IntTableNode parent) {
        this.left = null;
        this.right = null;
        return this.init(key, value, color, parent);
    }

    IntTableNode left = null;
    IntTableNode right = null;
    Request2 value = null;
    IntTableNode parent = null;
    int color = 0;
    int key = 0;
}
