package com.solvelix.wordstacks;

/**
 * Node of RedBlackTree2: a String key, a SkeletonLoader value and a color (-1 red, 1 black).
 */
class RedBlackNode {
    String key = "";
    RedBlackNode left = null;
    RedBlackNode right = null;
    SkeletonLoader value = null;
    int color = 0;
    RedBlackNode parent = null;

    public final RedBlackNode set(String key, SkeletonLoader value, int color, RedBlackNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Unlike set, also clears the children so a pooled node carries no old links.
     */
    public final int reset(String key, SkeletonLoader value, int color, RedBlackNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }
}
