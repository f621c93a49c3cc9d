package com.solvelix.wordstacks;

/**
 * A tree of StringRecordNode (string-keyed), walked by LinkedRecordStack.
 */
class RecordCollection {
    StringRecordNode root = null;

    /**
     * The node of the greatest key, where the walk of LinkedRecordStack starts (it steps to smaller
     * keys); null when the tree is empty.
     */
    public final StringRecordNode getHead() {
        StringRecordNode node = this.root;
        if (node != null) {
            while (node.right != null) {
                node = node.right;
            }
        }
        return node;
    }
}
