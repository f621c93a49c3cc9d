package com.solvelix.wordstacks;

/**
 * A board's word specs: a tree of NamedValueNode (names to WordSpec), walked by
 * LinkedWordSpecStack.
 */
class WordSpecCollection {
    NamedValueNode root = null;

    /**
     * The node of the greatest key, where the walk of LinkedWordSpecStack starts (it steps to
     * smaller keys); null when the tree is empty.
     */
    public final NamedValueNode getHead() {
        NamedValueNode node = this.root;
        if (node != null) {
            while (node.right != null) {
                node = node.right;
            }
        }
        return node;
    }
}
