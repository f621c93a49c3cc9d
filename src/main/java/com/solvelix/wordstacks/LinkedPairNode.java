package com.solvelix.wordstacks;

/**
 * Node of a doubly linked list that holds a ListItem.
 */
class LinkedPairNode {
    LinkedPairNode prev = null;
    LinkedPairNode next = null;
    ListItem value = null;
    // Inserts this node between prev and next.
    public final LinkedPairNode link(LinkedPairNode prev, LinkedPairNode next, ListItem value) {
        this.prev = prev;
        this.next = next;
        // The neighbours must be non-null because they are rewired here; if prev and next are the
        // same node, both of its links end up pointing at this node.
        this.prev.next = this;
        this.next.prev = this;
        this.value = value;
        return this;
    }
    public final LinkedPairNode self() {
        return this;
    }
}
