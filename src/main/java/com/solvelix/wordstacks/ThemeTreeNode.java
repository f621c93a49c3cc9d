package com.solvelix.wordstacks;

/**
 * Node of TreeMapBase's red-black tree: an int key (the level a theme unlocks at) and its
 * LevelTheme. Color 1 is black and -1 is red.
 */
class ThemeTreeNode {
    int key = 0;
    ThemeTreeNode left = null;
    ThemeTreeNode right = null;
    LevelTheme value = null;
    int color = 0;
    ThemeTreeNode parent = null;

    public final ThemeTreeNode init(int key, LevelTheme value, int color, ThemeTreeNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * Unlike init, this also clears both child links, for reuse of a cached node.
     */
    public final int reinit(int key, LevelTheme value, int color, ThemeTreeNode parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * The next node in key order: the leftmost node of the right subtree, or else the first
     * ancestor reached from its left side. Returns null after the greatest key.
     */
    public final ThemeTreeNode next() {
        ThemeTreeNode node;
        if (this.right != null) {
            node = this.right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        node = this;
        ThemeTreeNode ancestor = this.parent;
        while (ancestor != null && node == ancestor.right) {
            node = ancestor;
            ancestor = ancestor.parent;
        }
        return ancestor;
    }
}
