package com.solvelix.wordstacks;

class ChainNode {
    ChainNode previous = null;
    ChainNode next = null;
    Callback callback = null;

    /**
     * Inserts this node between previous and next. Both must be non-null.
     */
    public final ChainNode link(ChainNode previous, ChainNode next, Callback callback) {
        this.previous = previous;
        this.next = next;
        previous.next = this;
        this.next.previous = this;
        this.callback = callback;
        return this;
    }

    public final ChainNode getSelf() {
        return this;
    }

}
