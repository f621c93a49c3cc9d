package com.solvelix.wordstacks;

/**
 * Walks the keys of an IntRedBlackTree3 in ascending order, from first() through successor().
 */
class IntTreeIterator {
    TreeNode11 node = null;

    public static IntTreeIterator of(IntRedBlackTree3 tree) {
        IntTreeIterator it = new IntTreeIterator();
        it.node = tree.first();
        return it;
    }

    public final boolean hasNext() {
        return this.node != null;
    }

    /**
     * Requires hasNext() to be true.
     */
    public final int next() {
        TreeNode11 current = this.node;
        this.node = current.successor();
        return current.key;
    }
}
