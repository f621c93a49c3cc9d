package com.solvelix.wordstacks;

/**
 * Tree node that stores a CharacterSprite under a String label with a priority and a parent link;
 * assign sets those fields, keeps the children, and returns the node.
 */
class StringCharacterSpriteNode {
    String label = "";
    StringCharacterSpriteNode left = null;
    StringCharacterSpriteNode right = null;
    CharacterSprite value = null;
    int priority = 0;
    StringCharacterSpriteNode parent = null;
    public final StringCharacterSpriteNode assign(String label, CharacterSprite value, int priority, StringCharacterSpriteNode parent) {
        this.label = label;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
