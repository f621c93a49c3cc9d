/*
 * Walks TreeNode17 nodes from a start node through nextInTree; push replaces the start, and pop
 * needs hasNext to be true.
 */
package com.solvelix.wordstacks;

class NodeEnumerator {
    TreeNode17 head = null;

    public final NodeEnumerator push(TreeNode17 node) {
        this.head = node;
        return this;
    }

    public final boolean hasNext() {
        return this.head != null;
    }

    public final TreeNode17 pop() {
        TreeNode17 node = this.head;
        this.head = node.nextInTree();
        return node;
    }
}
