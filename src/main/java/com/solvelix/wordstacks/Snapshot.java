package com.solvelix.wordstacks;

/**
 * Walks the names of an AttachmentSlot, from the node it starts at (SnapshotBuilder gives the
 * greatest) through each node's successor, which steps to the next lower name.
 */
class Snapshot {
    TreeNode12 current = null;

    /**
     * A null start node gives an empty walk; hasNext is false at once.
     */
    public final Snapshot init(TreeNode12 node) {
        this.current = node;
        return this;
    }

    public final boolean hasNext() {
        return this.current != null;
    }

    /**
     * Returns the current name and moves on; call it only while hasNext is true.
     */
    public final String next() {
        TreeNode12 node = this.current;
        this.current = node.successor();
        return node.key;
    }
}
