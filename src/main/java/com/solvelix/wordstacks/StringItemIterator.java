/*
 * Walks StringItemNode links from the node passed to start until a null link, so call next only
 * after hasNext returns true.
 */
package com.solvelix.wordstacks;

class StringItemIterator {
    StringItemNode current = null;

    public final StringItemIterator start(StringItemNode node) {
        current = node;
        return this;
    }

    public final boolean hasNext() {
        return current != null;
    }

    public final StringItemNode next() {
        StringItemNode node = current;
        current = current.next();
        return node;
    }
}
