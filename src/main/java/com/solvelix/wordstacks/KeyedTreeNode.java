/*
 * A binary tree node keyed by an int and carrying a NodeManager value. firstChild acts as the left
 * child and nextSibling as the right child, and the parent link makes stepping backward in key
 * order possible.
 */
package com.solvelix.wordstacks;

class KeyedTreeNode {
    int key;
    KeyedTreeNode firstChild;
    KeyedTreeNode nextSibling;
    NodeManager value;
    int order;
    KeyedTreeNode parent;

    public KeyedTreeNode() {
        super();
        this.key = 0;
        this.firstChild = null;
        this.nextSibling = null;
        this.value = null;
        this.order = 0;
        this.parent = null;
    }

    public final KeyedTreeNode init(int key, NodeManager value, int order, KeyedTreeNode parent) {
        this.key = key;
        this.value = value;
        this.order = order;
        this.parent = parent;
        return this;
    }

    public final NodeManager getValue() {
        return value;
    }

    /**
     * Returns the in-order predecessor. If there is a left subtree, this is its rightmost node.
     * Otherwise it climbs while the current node is its parent's firstChild, and returns null when
     * this node is first in order.
     */
    public final KeyedTreeNode nextNode() {
        if (firstChild != null) {
            KeyedTreeNode node = firstChild;
            while (node.nextSibling != null) {
                node = node.nextSibling;
            }
            return node;
        }
        KeyedTreeNode p = parent;
        KeyedTreeNode current = this;
        while (p != null && current == p.firstChild) {
            current = p;
            p = p.parent;
        }
        return p;
    }

    public final int getKey() {
        return key;
    }
}
