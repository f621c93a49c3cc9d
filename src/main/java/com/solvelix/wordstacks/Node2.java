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
     * In-order successor by key: the leftmost node of the right subtree, or else the first
     * ancestor entered from its left; null after the last node. NodeStack2 steps with it.
     */
    public final Node2 getNext() {
        if (this.right != null) {
            Node2 node;
            for (node = this.right; node.left != null; node = node.left) ;
            return node;
        }
        Node2 node = this.parent;
        Node2 child = this;
        while (node != null && child == node.right) {
            child = node;
            node = node.parent;
        }
        return node;
    }

    public final Texture getValue() {
        return this.value;
    }
}
