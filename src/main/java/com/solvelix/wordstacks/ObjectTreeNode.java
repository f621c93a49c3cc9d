/*
 * A binary tree node with a name and a RankEntry value. firstChild and nextSibling serve as left
 * and right children, and nextNode uses the parent link to find the in-order predecessor.
 */
package com.solvelix.wordstacks;

class ObjectTreeNode {
    String name;
    ObjectTreeNode firstChild;
    ObjectTreeNode nextSibling;
    RankEntry value;
    ObjectTreeNode parent;
    int order;

    public ObjectTreeNode() {
        super();
        this.name = "";
        this.firstChild = null;
        this.nextSibling = null;
        this.value = null;
        this.parent = null;
        this.order = 0;
    }

    public final ObjectTreeNode init(String name, RankEntry value, int order, ObjectTreeNode parent) {
        this.name = name;
        this.value = value;
        this.order = order;
        this.parent = parent;
        return this;
    }

    /**
     * Returns the left subtree's rightmost node, or else climbs while on a firstChild link. It
     * returns null when no earlier node exists.
     */
    public final ObjectTreeNode nextNode() {
        if (firstChild != null) {
            ObjectTreeNode node = firstChild;
            while (node.nextSibling != null) {
                node = node.nextSibling;
            }
            return node;
        }
        ObjectTreeNode p = parent;
        ObjectTreeNode current = this;
        while (p != null && current == p.firstChild) {
            current = p;
            p = p.parent;
        }
        return p;
    }
}
