/*
 * Walks IntTemplateNode links from the node passed to start until a null link, so call next only
 * after hasNext returns true.
 */
package com.solvelix.wordstacks;

class ElementIterator {
    IntTemplateNode current = null;

    public final ElementIterator start(IntTemplateNode node) {
        current = node;
        return this;
    }

    public final boolean hasNext() {
        return current != null;
    }

    public final IntTemplateNode next() {
        IntTemplateNode node = current;
        current = current.next();
        return node;
    }
}
