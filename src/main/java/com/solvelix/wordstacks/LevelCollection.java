package com.solvelix.wordstacks;

/**
 * A level group's levels: a tree of NamedDataNode (names to Level), walked by LinkedLevelStack.
 */
class LevelCollection {
    NamedDataNode root = null;

    /**
     * The node of the greatest key, where the walk of LinkedLevelStack starts (it steps to smaller
     * keys); null when the tree is empty.
     */
    public final NamedDataNode getHead() {
        NamedDataNode node = this.root;
        if (node != null) {
            while (node.right != null) {
                node = node.right;
            }
        }
        return node;
    }
}
