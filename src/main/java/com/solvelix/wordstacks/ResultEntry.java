package com.solvelix.wordstacks;

/**
 * The skus of an OfferMap from one node on, in TreeNode19.successor order (what a PooledCommand
 * view gives).
 */
class ResultEntry {
    TreeNode19 current = null;

    public static ResultEntry of(TreeNode19 node) {
        final ResultEntry entry = new ResultEntry();
        entry.current = node;
        return entry;
    }

    public final boolean hasNext() {
        return this.current != null;
    }

    public final String next() {
        final TreeNode19 node = this.current;
        this.current = node.successor();
        return node.key;
    }
}
