package com.solvelix.wordstacks;

/**
 * Walks a KeyedRedBlackTree2's nodes from the node given to setHead and yields their
 * NodeBehavior values.
 */
class PooledB20Iterator {
    TreeNode10 head = null;

    public final PooledB20Iterator setHead(TreeNode10 node) {
        this.head = node;
        return this;
    }

    public final boolean hasNext() {
        return this.head != null;
    }

    /**
     * Call only while `hasNext` is true. Returns the current value and moves on.
     */
    public final NodeBehavior next() {
        TreeNode10 node = this.head;
        this.head = this.head.nextNode();
        return node.value;
    }
}
