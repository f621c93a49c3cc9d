package com.solvelix.wordstacks;

/**
 * Node of OrderedMap's red-black tree: a template and its text line. Color 1 is black and -1 is
 * red.
 */
class TextLineNode {
    Template key = null;
    TextLineNode left = null;
    TextLineNode right = null;
    TextLine data = null;
    int color = 0;
    TextLineNode parent = null;

    public final TextLineNode set(Template key, TextLine data, int color, TextLineNode parent) {
        this.key = key;
        this.data = data;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * The next node in key order: the leftmost node of the right subtree, or else the first
     * ancestor reached from its left side. Returns null after the greatest key.
     */
    public final TextLineNode successor() {
        TextLineNode node;
        if (this.right != null) {
            node = this.right;
            while (node.left != null) {
                node = node.left;
            }
            return node;
        }
        node = this;
        TextLineNode ancestor = this.parent;
        while (ancestor != null && node == ancestor.right) {
            node = ancestor;
            ancestor = ancestor.parent;
        }
        return ancestor;
    }
}
