package com.solvelix.wordstacks;

class CharacterMapNode {
    String key = "";
    CharacterMapNode left = null;
    CharacterMapNode right = null;
    CharacterBuilder value = null;
    int color = 0;
    CharacterMapNode parent = null;

    /**
     * Sets all four fields and returns this, so a node can be created and filled in one
     * expression.
     */
    final public CharacterMapNode init(String key, CharacterBuilder value, int color, CharacterMapNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }
}
