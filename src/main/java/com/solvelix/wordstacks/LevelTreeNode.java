package com.solvelix.wordstacks;

/**
 * LevelTree's node: a level name, its PuzzleLevel, and the links of the red-black tree.
 */
class LevelTreeNode {
    String key;
    LevelTreeNode left;
    LevelTreeNode right;
    PuzzleLevel level;
    int order;
    LevelTreeNode parent;

    public final LevelTreeNode init(String key, PuzzleLevel level, int order, LevelTreeNode parent) {
        this.key = key;
        this.level = level;
        this.order = order;
        this.parent = parent;
        return this;
    }

    /**
     * Returns acc plus the number of nodes in this subtree, including this node.
     */
    public final int countNodes(int acc) {
        if (this.right != null) {
            acc = this.right.countNodes(acc);
        }

        if (this.left != null) {
            acc = this.left.countNodes(acc);
        }

        return acc + 1;
    }

    /**
     * Unlike init, also clears the children so a pooled node carries no old links.
     */
    public final int reset(String key, PuzzleLevel level, int order, LevelTreeNode parent) {
        this.key = key;
        this.level = level;
        this.order = order;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    public final String getKey() {
        return this.key;
    }

    public final PuzzleLevel getLevel() {
        return this.level;
    }

    public LevelTreeNode() {
        this.key = "";
        this.left = null;
        this.right = null;
        this.level = null;
        this.order = 0;
        this.parent = null;
    }

    /**
     * Returns the next larger key: the leftmost node of the right subtree, or else the first
     * ancestor reached from its left side. Returns null at the largest key.
     */
    public final LevelTreeNode next() {
        LevelTreeNode node = this.right;
        if (node != null) {
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }

        LevelTreeNode currentNode = this;
        LevelTreeNode parentNode = this.parent;
        while (parentNode != null && currentNode == parentNode.right) {
            currentNode = parentNode;
            parentNode = parentNode.parent;
        }
        return parentNode;
    }
}
