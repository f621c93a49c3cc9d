/*
 * Walks IntStringNode links from the node passed to start until a null link, so call next only
 * after hasNext returns true.
 */
package com.solvelix.wordstacks;

class EntryIterator {
    IntStringNode current = null;

    public final EntryIterator start(IntStringNode node) {
        current = node;
        return this;
    }

    public final boolean hasNext() {
        return current != null;
    }

    public final IntStringNode next() {
        IntStringNode node = current;
        current = current.next();
        return node;
    }
}
