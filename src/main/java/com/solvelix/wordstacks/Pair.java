package com.solvelix.wordstacks;

/**
 * Node of StringTreeMap2: a String key, a TextWritable value and a color (-1 red, 1 black).
 */
class Pair {
    String key = "";
    Pair left = null;
    Pair right = null;
    TextWritable value = null;
    int color = 0;
    Pair parent = null;

    public final Pair init(String key, TextWritable value, int color, Pair parent) {
        this.key = key;
        this.value = value;
        this.color = color;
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

    public final String getKey() {
        return this.key;
    }

    public final TextWritable getValue() {
        return this.value;
    }

    /**
     * Returns the node with the next larger key: greater keys sit on the left, so that is the
     * rightmost node of the left subtree, or else the first ancestor reached from its left side.
     * Returns null at the largest key.
     */
    public final Pair next() {
        Pair node = this.left;
        if (node != null) {
            while (node.right != null) {
                node = node.right;
            }
            return node;
        }
        Pair current = this;
        Pair up = this.parent;
        while (up != null && current == up.left) {
            current = up;
            up = up.parent;
        }
        return up;
    }
}
