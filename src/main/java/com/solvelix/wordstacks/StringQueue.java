/*
 * Walks a chain of TreeNode13 nodes from head; poll returns the head's name and advances head to
 * that node's successor.
 */
package com.solvelix.wordstacks;

class StringQueue {
    TreeNode13 head;

    StringQueue() {
        head = null;
    }

    public final StringQueue setHead(TreeNode13 node) {
        head = node;
        return this;
    }

    public final boolean hasItems() {
        return this.head != null;
    }

    /**
     * Callers check hasItems() first; a null head throws NullPointerException here.
     */
    public final String poll() {
        TreeNode13 node = this.head;
        this.head = node.successor();
        return node.name;
    }
}
