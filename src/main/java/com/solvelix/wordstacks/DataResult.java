package com.solvelix.wordstacks;

/**
 * What ResultBuilder.build() makes: a walk that starts at the first node its source reads, as its
 * twin RequestBuilder's NodeIterator2 starts at its query's first node.
 */
class DataResult {
    TreeNode17 head = null;

    public final DataResult init(TreeNode17 head) {
        this.head = head;
        return this;
    }
}
