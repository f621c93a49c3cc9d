package com.solvelix.wordstacks;

/**
 * The values of an AbstractRedBlackTree (WordFilter's word rows), read through iterator() from its
 * first node in key order.
 */
class TreeIterator {
    AbstractRedBlackTree source = null;

    public static TreeIterator of(AbstractRedBlackTree source) {
        TreeIterator view = new TreeIterator();
        view.source = source;
        return view;
    }

    public final TileRowIterator2 iterator() {
        return TileRowIterator2.obtain(this.source.firstNode());
    }
}
