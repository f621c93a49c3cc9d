/*
 * Walks IntActorNode links from the node passed to start until a null link, so call next only
 * after hasNext returns true.
 */
package com.solvelix.wordstacks;

class IntActorIterator {
    IntActorNode current = null;

    public final IntActorIterator start(IntActorNode node) {
        current = node;
        return this;
    }

    public final boolean hasNext() {
        return current != null;
    }

    public final IntActorNode next() {
        IntActorNode node = current;
        current = current.next();
        return node;
    }
}
