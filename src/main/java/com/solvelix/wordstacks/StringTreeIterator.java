package com.solvelix.wordstacks;

/**
 * View of a StringRedBlackTree3's entries; iterator() walks its store items from the first key.
 */
class StringTreeIterator {
    StringRedBlackTree3 tree = null;

    public static StringTreeIterator of(StringRedBlackTree3 tree) {
        StringTreeIterator view = new StringTreeIterator();
        view.tree = tree;
        return view;
    }

    public final ProductIterator iterator() {
        return ProductIterator.obtain(this.tree.first());
    }
}
