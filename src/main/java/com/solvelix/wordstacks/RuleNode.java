package com.solvelix.wordstacks;

/**
 * Node of RuleMap's red-black tree: a trigger key and its tracking rule. Color 1 is black and -1
 * is red.
 */
class RuleNode {
    String key = "";
    RuleNode left = null;
    RuleNode right = null;
    TrackingRule rule = null;
    int color = 0;
    RuleNode parent = null;

    public final RuleNode set(String key, TrackingRule rule, int color, RuleNode parent) {
        this.key = key;
        this.rule = rule;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * The next node in key order: the leftmost node of the right subtree, or else the first
     * ancestor reached from its left side. Returns null after the greatest key.
     */
    public final RuleNode nextNode() {
        RuleNode node;
        if (this.right != null) {
            node = this.right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        node = this;
        RuleNode ancestor = this.parent;
        while (ancestor != null && node == ancestor.right) {
            node = ancestor;
            ancestor = ancestor.parent;
        }
        return ancestor;
    }
}
