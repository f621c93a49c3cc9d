/*
 * Node of a doubly linked chain that also carries a label, a RemoteFileLoader payload, a count and
 * a parent link. link splices the node in and setValues fills it, and both return the node so
 * calls can be chained.
 */
package com.solvelix.wordstacks;

class ChainNode {
    ChainNode previous = null;
    ChainNode next = null;
    Callback callback = null;
    String label;
    ChainNode prev;
    RemoteFileLoader payload;
    int count;
    ChainNode parent;

    ChainNode() {
        label = "";
        prev = null;
        next = null;
        payload = null;
        count = 0;
        parent = null;
    }

    /**
     * Inserts this node between previous and next, which must both be non-null, so linking into A
     * and B turns A-B into A-this-B. The prev field is not touched.
     */
    public final ChainNode link(ChainNode previous, ChainNode next, Callback callback) {
        this.previous = previous;
        this.next = next;
        previous.next = this;
        this.next.previous = this;
        this.callback = callback;
        return this;
    }

    public final ChainNode setValues(String label, RemoteFileLoader payload, int count, ChainNode parent) {
        this.label = label;
        this.payload = payload;
        this.count = count;
        this.parent = parent;
        return this;
    }

    public final ChainNode getSelf() {
        return this;
    }

}
