/*
 * A tree node whose value is a text string, with a name, an order number and parent, child and
 * sibling links.
 */
package com.solvelix.wordstacks;

class TextTreeNode {
    String name;
    TextTreeNode firstChild;
    TextTreeNode nextSibling;
    String text;
    int order;
    TextTreeNode parent;

    public TextTreeNode() {
        super();
        this.name = "";
        this.firstChild = null;
        this.nextSibling = null;
        this.text = "";
        this.order = 0;
        this.parent = null;
    }

    public final TextTreeNode init(String name, String text, int order, TextTreeNode parent) {
        this.name = name;
        this.text = text;
        this.order = order;
        this.parent = parent;
        return this;
    }

    /**
     * Adds the nodes under and beside this one: the sibling chain, the child chain, then this node
     * itself. Example: countNodes(0) on a lone node returns 1.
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
