/*
 * Pooled iterator that yields TileRow values from TreeNode3 nodes, starting at the given node and
 * following successor links. obtain reuses a pooled instance or builds one, sets the start node
 * and calls schedule. execute clears the node and pushes the instance back onto the static pool.
 */
package com.solvelix.wordstacks;

class TileRowIterator2 extends PoolableBase {
    static TileRowIterator2Stack pool;
    TreeNode3 current = null;

    public static TileRowIterator2 obtain(TreeNode3 root) {
        TileRowIterator2 iter = null;
        iter = TileRowIterator2.acquire();
        iter.current = root;
        iter.schedule();
        return iter;
    }

    public static TileRowIterator2 acquire() {
        if (TileRowIterator2.pool.isEmpty()) {
            TileRowIterator2 n = new TileRowIterator2();
            n.init();
            return n;
        }
        return TileRowIterator2.pool.pop();
    }

    @Override
    public final int execute() {
        this.current = null;
        TileRowIterator2.pool.push(this);
        return 0;
    }

    public final TileRowIterator2 init() {
        super.self();
        return this;
    }

    public final boolean hasNext() {
        return this.current != null;
    }

    public final TileRow next() {
        TreeNode3 t = this.current;
        // The iterator moves to the successor before returning, so it ends when successor yields
        // null; a null start yields nothing at all.
        this.current = t.successor();
        return t.value;
    }
}
