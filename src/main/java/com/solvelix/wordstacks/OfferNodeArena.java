package com.solvelix.wordstacks;

/**
 * Recycled TreeNode19 nodes of an OfferMap; release keeps a node, obtain hands the last one back.
 */
class OfferNodeArena {
    TreeNode19[] nodes = new TreeNode19[0];
    int count = 0;

    public final OfferNodeArena init() {
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final int release(TreeNode19 node) {
        if (this.count == this.nodes.length) {
            this.nodes = Utils.resizeArray(this.nodes, this.count * 2 + 10, TreeNode19.class);
        }
        this.nodes[this.count] = node;
        this.count++;
        return 0;
    }

    /** Returns null when empty. */
    public final TreeNode19 obtain() {
        if (this.count == 0) {
            return null;
        }
        this.count--;
        final TreeNode19 node = this.nodes[this.count];
        this.nodes[this.count] = null;
        return node;
    }
}
