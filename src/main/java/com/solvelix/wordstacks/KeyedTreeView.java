package com.solvelix.wordstacks;

/**
 * The values of a KeyedRedBlackTree2, read through iterator() from its first node.
 */
class KeyedTreeView {
    KeyedRedBlackTree2 source = null;

    public static KeyedTreeView of(KeyedRedBlackTree2 source) {
        KeyedTreeView view = new KeyedTreeView();
        view.source = source;
        return view;
    }

    public final PooledB20Iterator iterator() {
        return new PooledB20Iterator().setHead(this.source.firstNode());
    }
}
