/*
 * A tree node holding a name, a ResourceGroup value, an order number and links to its parent,
 * first child and next sibling. init sets everything except the two child links.
 */
package com.solvelix.wordstacks;

class ResourceGroupTreeNode {
    String name;
    ResourceGroupTreeNode firstChild;
    ResourceGroupTreeNode nextSibling;
    ResourceGroup value;
    int order;
    ResourceGroupTreeNode parent;

    public ResourceGroupTreeNode() {
        super();
        this.name = "";
        this.firstChild = null;
        this.nextSibling = null;
        this.value = null;
        this.order = 0;
        this.parent = null;
    }

    public final ResourceGroupTreeNode init(String name, ResourceGroup value, int order, ResourceGroupTreeNode parent) {
        this.name = name;
        this.value = value;
        this.order = order;
        this.parent = parent;
        return this;
    }

}
