/*
 * A tree node with a name, a StoreItem value and an order number, linked to its parent, its first
 * child and its next sibling. init fills every field except the two child links and returns the
 * node, so calls can be chained.
 */
package com.solvelix.wordstacks;

class BlobTreeNode {
    String name;
    BlobTreeNode firstChild;
    BlobTreeNode nextSibling;
    StoreItem value;
    int order;
    BlobTreeNode parent;

    public BlobTreeNode() {
        super();
        this.name = "";
        this.firstChild = null;
        this.nextSibling = null;
        this.value = null;
        this.order = 0;
        this.parent = null;
    }

    public final BlobTreeNode init(String name, StoreItem value, int order, BlobTreeNode parent) {
        this.name = name;
        this.value = value;
        this.order = order;
        this.parent = parent;
        return this;
    }

}
