package com.solvelix.wordstacks;

/**
 * Walks a RedBlackTree10's nodes from the node given to setHead and yields their PlayerEntry
 * values.
 */
class LeaderboardIterator {
    TreeNode4 head = null;

    public final LeaderboardIterator setHead(TreeNode4 node) {
        this.head = node;
        return this;
    }

    public final boolean hasNext() {
        return this.head != null;
    }

    /**
     * Call only while `hasNext` is true. Returns the current value and moves on.
     */
    public final PlayerEntry next() {
        TreeNode4 node = this.head;
        this.head = this.head.nextNode();
        return node.value;
    }
}
