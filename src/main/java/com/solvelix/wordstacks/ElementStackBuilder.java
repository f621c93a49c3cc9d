/*
 * Wraps an ElementCollection and builds a new NodeIterator2 that starts at its head; build needs
 * setSource to have been called first.
 */
package com.solvelix.wordstacks;

class ElementStackBuilder {
    ElementCollection source = null;

    public final ElementStackBuilder setSource(ElementCollection source) {
        this.source = source;
        return this;
    }

    public final NodeIterator2 build() {
        return new NodeIterator2().setHead(this.source.getHead());
    }
}
