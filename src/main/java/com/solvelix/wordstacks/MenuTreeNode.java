/*
 * A binary tree node with a name and a TextWritable value. firstChild is the left child,
 * nextSibling the right, and parent is used for backward steps. nextNode walks to the in-order
 * predecessor, and countNodes counts a subtree.
 */
package com.solvelix.wordstacks;

class MenuTreeNode {
    String name;
    MenuTreeNode firstChild;
    MenuTreeNode nextSibling;
    TextWritable value;
    int order;
    MenuTreeNode parent;

    public MenuTreeNode() {
        super();
        this.name = "";
        this.firstChild = null;
        this.nextSibling = null;
        this.value = null;
        this.order = 0;
        this.parent = null;
    }

    public final MenuTreeNode init(String name, TextWritable value, int order, MenuTreeNode parent) {
        this.name = name;
        this.value = value;
        this.order = order;
        this.parent = parent;
        return this;
    }

    /**
     * Returns the rightmost node of the left subtree if there is one. Otherwise it returns the
     * first ancestor reached from a right subtree, or null when this node comes first.
     */
    public final MenuTreeNode nextNode() {
        if (firstChild != null) {
            MenuTreeNode node = firstChild;
            while (node.nextSibling != null) {
                node = node.nextSibling;
            }
            return node;
        }
        MenuTreeNode p = parent;
        MenuTreeNode current = this;
        while (p != null && current == p.firstChild) {
            current = p;
            p = p.parent;
        }
        return p;
    }

    public final String getName() {
        return name;
    }

    public final TextWritable getValue() {
        return value;
    }

    /**
     * Adds the size of the subtree rooted here to count. Example: countNodes(0) on a node with one
     * left child returns 2. Recursion depth grows with the height of the tree.
     */
    public final int countNodes(int count) {
        if (nextSibling != null) {
            count = nextSibling.countNodes(count);
        }
        if (firstChild != null) {
            count = firstChild.countNodes(count);
        }
        count++;
        return count;
    }
}
