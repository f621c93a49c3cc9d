/*
 * Walks MenuTreeNode links through nextNode, from the node passed to start until null; call next
 * only after hasNext returns true.
 */
package com.solvelix.wordstacks;

class MapIterator {
    MenuTreeNode current = null;

    public final MapIterator start(MenuTreeNode node) {
        current = node;
        return this;
    }

    public final boolean hasNext() {
        return current != null;
    }

    public final MenuTreeNode next() {
        MenuTreeNode node = current;
        current = current.nextNode();
        return node;
    }
}
