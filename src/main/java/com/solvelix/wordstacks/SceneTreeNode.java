/*
 * A tree node holding a name, a CachedResource value, an order number and parent, child and
 * sibling links. init fills all but the child links and returns the node.
 */
package com.solvelix.wordstacks;

class SceneTreeNode {
    String name;
    SceneTreeNode firstChild;
    SceneTreeNode nextSibling;
    CachedResource value;
    int order;
    SceneTreeNode parent;

    public SceneTreeNode() {
        super();
        this.name = "";
        this.firstChild = null;
        this.nextSibling = null;
        this.value = null;
        this.order = 0;
        this.parent = null;
    }

    public final SceneTreeNode init(String name, CachedResource value, int order, SceneTreeNode parent) {
        this.name = name;
        this.value = value;
        this.order = order;
        this.parent = parent;
        return this;
    }

}
