/*
 * Walks StringValueNode links from the node passed to start until a null link, so call next only
 * after hasNext returns true.
 */
package com.solvelix.wordstacks;

class StringValueIterator {
    StringValueNode current = null;

    public final StringValueIterator start(StringValueNode node) {
        current = node;
        return this;
    }

    public final boolean hasNext() {
        return current != null;
    }

    public final StringValueNode next() {
        StringValueNode node = current;
        current = current.next();
        return node;
    }
}
