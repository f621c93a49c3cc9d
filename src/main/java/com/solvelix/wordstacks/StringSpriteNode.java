package com.solvelix.wordstacks;

/**
 * Tree node that maps a String label to a Texture and carries a priority and a parent. next walks
 * the tree left to right, getValue returns the Texture, and assign refills the node.
 */
class StringSpriteNode {
    StringSpriteNode left = null;
    StringSpriteNode right = null;
    StringSpriteNode parent = null;
    Texture value = null;
    String label = "";
    int priority = 0;
    // Returns the neighbouring node in tree order, or null when there is none.
    public final StringSpriteNode next() {
        // When there is a right subtree, the following node is the leftmost node in it.
        if (this.right != null) {
            StringSpriteNode node;
            for (node = this.right; node.left != null; node = node.left) ;
            return node;
        } else {
            StringSpriteNode node = this.parent;
            StringSpriteNode child = this;
            // Otherwise climb while arriving from a right child; the first ancestor entered from
            // its left side follows this node, or null above the root.
            while (node != null && child == node.right) {
                child = node;
                node = node.parent;
            }
            return node;
        }
    }
    public final Texture getValue() {
        return this.value;
    }
    /**
     * The left and right links are not touched, so the caller decides the children separately.
     */
    public final StringSpriteNode assign(String label, Texture value, int priority, StringSpriteNode parent) {
        this.label = label;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
