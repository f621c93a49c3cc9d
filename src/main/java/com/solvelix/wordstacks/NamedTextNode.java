/*
 * Tree node pairing a String name with a String text and a count, with parent links. reset and
 * assign refill a node (only reset clears its children), and successor walks the links.
 */
package com.solvelix.wordstacks;

class NamedTextNode {
    int count = 0;
    NamedTextNode left = null;
    String name = "";
    NamedTextNode parent = null;

    NamedTextNode right = null;
    String text = "";

    /**
     * Clears both children as well as setting the fields; returns 0.
     */
    public final int reset(String name, String text, int count, NamedTextNode parent) {
        this.name = name;
        this.text = text;
        this.count = count;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * If there is a left subtree, returns its rightmost node. Otherwise it climbs while the
     * current node is its parent's left child, and returns that ancestor, or null past the root.
     */
    public final NamedTextNode successor() {
        NamedTextNode node;
        if(this.left != null) {
            node = this.left;
            while(node.right != null) {
                node = node.right;
            }
            return node;
        }

        NamedTextNode ancestor = this.parent;
        NamedTextNode child = this;
        while(ancestor != null && child == ancestor.left) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    /**
     * Keeps the existing children; returns this.
     */
    public final NamedTextNode assign(String name, String text, int count, NamedTextNode parent) {
        this.name = name;
        this.text = text;
        this.count = count;
        this.parent = parent;
        return this;
    }
}
