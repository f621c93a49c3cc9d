package com.solvelix.wordstacks;

/**
 * Node of StringRedBlackMap: a String key, a SaveSlot value and a color (-1 red, 1 black).
 */
class StringNode {
    String key = "";
    StringNode left = null;
    StringNode right = null;
    SaveSlot value = null;
    int color = 0;
    StringNode parent = null;

    public final StringNode init(String key, SaveSlot value, int color, StringNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
