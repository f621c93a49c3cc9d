package com.solvelix.wordstacks;

class StringTreeNode {
    String key = "";
    StringTreeNode left = null;
    StringTreeNode right = null;
    CharacterBuilder value = null;
    int color = 0;
    StringTreeNode parent = null;

    /**
     * Sets all four fields and returns this, so a node can be created and filled in one
     * expression.
     */
    final public StringTreeNode init(String key, CharacterBuilder value, int color, StringTreeNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
