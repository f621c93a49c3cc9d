package com.solvelix.wordstacks;

/**
 * Pooled view of a SortedTree's values; iterator() walks them from the first entry.
 */
class TreeView extends PoolableBase {
    static TreeViewStack pool;
    SortedTree tree = null;

    public static TreeView of(SortedTree tree) {
        TreeView view = acquire();
        view.tree = tree;
        view.schedule();
        return view;
    }

    public static TreeView acquire() {
        if (TreeView.pool.isEmpty()) {
            TreeView view = new TreeView();
            view.init();
            return view;
        }
        return TreeView.pool.pop();
    }

    @Override
    public final int execute() {
        this.tree = null;
        TreeView.pool.push(this);
        return 0;
    }

    public final TreeView init() {
        super.self();
        return this;
    }

    public final PooledNodeIterator2 iterator() {
        return PooledNodeIterator2.obtain(this.tree.first());
    }
}
