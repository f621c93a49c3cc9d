/*
 * Walks a chain of SpriteNode links and yields each node's zOrder, stepping through successor()
 * until it reaches null. nextValue needs hasNext to be true first.
 */
package com.solvelix.wordstacks;

class ChainCursor {
    SpriteNode head;

    ChainCursor() {
        this.head = null;
    }

    public final ChainCursor setHead(final SpriteNode head) {
        this.head = head;
        return this;
    }

    public final boolean hasNext() {
        return this.head != null;
    }

    public final int nextValue() {
        final SpriteNode current = this.head;
        this.head = current.successor();
        return current.zOrder;
    }
}
