/*
 * Keeps one head node; push replaces the head, and pop returns it and moves to its getNext link.
 */
package com.solvelix.wordstacks;

class NodeStack2 {
    Node2 head = null;

    public final NodeStack2 push(Node2 node) {
        head = node;
        return this;
    }

    public final boolean hasItems() {
        return head != null;
    }

    public final Node2 pop() {
        Node2 node = head;
        head = node.getNext();
        return node;
    }
}
