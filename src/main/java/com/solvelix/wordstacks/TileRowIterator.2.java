package com.solvelix.wordstacks;

class TileRowIterator extends Task2 {
    static TileRowIteratorStack pool;
    TreeNode3 current = null;

    public static TileRowIterator obtain(TreeNode3 root) {
        TileRowIterator iter = null;
        iter = TileRowIterator.acquire();
        // A null root gives an empty walk; each next moves to the successor, so items come in
        // successor order.
        iter.current = root;
        iter.schedule();
        return iter;
    }

    public static TileRowIterator acquire() {
        if (TileRowIterator.pool.isEmpty()) {
            TileRowIterator n = new TileRowIterator();
            n.init();
            return n;
        }
        return TileRowIterator.pool.pop();
    }

    @Override
    public final int execute() {
        // Pooled again on execute with current cleared; do not keep using it after that.
        this.current = null;
        TileRowIterator.pool.push(this);
        return 0;
    }

    public final TileRowIterator init() {
        super.self();
        return this;
    }

    public final boolean hasNext() {
        return this.current != null;
    }

    public final TileRow next() {
        TreeNode3 t = this.current;
        this.current = t.successor();
        return t.value;
    }
}
