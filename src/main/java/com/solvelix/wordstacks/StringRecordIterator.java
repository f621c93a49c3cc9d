/*
 * Walks StringRecordNode links from the node passed to start until a null link, so call next only
 * after hasNext returns true.
 */
package com.solvelix.wordstacks;

class StringRecordIterator {
    StringRecordNode current = null;

    public final StringRecordIterator start(StringRecordNode node) {
        current = node;
        return this;
    }

    public final boolean hasNext() {
        return current != null;
    }

    public final StringRecordNode next() {
        StringRecordNode node = current;
        current = current.next();
        return node;
    }
}
