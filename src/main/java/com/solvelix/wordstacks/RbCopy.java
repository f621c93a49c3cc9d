package com.solvelix.wordstacks;

/**
 * A view of a SortedTree2, made by its copyTree(): it holds the tree it was made from.
 */
class RbCopy {
    SortedTree2 source = null;

    public final RbCopy init(SortedTree2 source) {
        this.source = source;
        return this;
    }
}
