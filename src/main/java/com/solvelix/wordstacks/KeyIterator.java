package com.solvelix.wordstacks;

/**
 * Walks map nodes via nextNode() until null and returns each node's key; next() needs hasNext()
 * true first.
 */
class KeyIterator {
    MenuTreeNode current = null;

    public final KeyIterator start(MenuTreeNode node) {
        current = node;
        return this;
    }

    public final boolean hasNext() {
        return current != null;
    }

    public final String next() {
        MenuTreeNode node = current;
        current = current.nextNode();
        return node.name;
    }
}
