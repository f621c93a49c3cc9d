package com.solvelix.wordstacks;

/**
 * Node of SortedTree3: a String key, a Texture value and a color (-1 red, 1 black).
 */
class Node2 {
    String key = "";
    Node2 left = null;
    Node2 right = null;
    Texture value = null;
    int color = 0;
    Node2 parent = null;

    public final Node2 init(String key, Texture value, int color, Node2 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * The next node in key order: the leftmost node of the right subtree, or else the first
     * ancestor reached from its left side. Returns null after the greatest key.
     */
    public final Node2 getNext() {
        Node2 node;
        if (this.right != null) {
            node = this.right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        node = this;
        Node2 ancestor = this.parent;
        while (ancestor != null && node == ancestor.right) {
            node = ancestor;
            ancestor = ancestor.parent;
        }
        return ancestor;
    }
}
