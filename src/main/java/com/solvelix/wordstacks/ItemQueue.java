/*
 * Consumes a chain of menu nodes front to back: setHead starts it and poll advances it.
 */
package com.solvelix.wordstacks;

class ItemQueue {
    MenuTreeNode head = null;
    public final ItemQueue setHead(MenuTreeNode node) {
        this.head = node;
        return this;
    }

    public final boolean hasHead() {
        return this.head != null;
    }

    /**
     * Call only when hasHead is true; polling an empty queue throws NullPointerException.
     */
    public final TextWritable poll() {
        MenuTreeNode current = this.head;
        this.head = this.head.nextNode();
        return current.value;
    }
}
