/*
 * Pooled iterator over a TreeNode14 chain that returns each node itself and advances through
 * successor. The static pool must be set before acquire. obtain binds the start node and schedules
 * the key; execute clears it and pools the key.
 */
package com.solvelix.wordstacks;

class TreeKey extends PoolableBase {
    static TreeKeyStack pool;
    TreeNode14 node = null;

    public static TreeKey acquire() {
        if (pool.isEmpty()) {
            TreeKey key = new TreeKey();
            key.init();
            return key;
        }
        return pool.pop();
    }

    public static TreeKey obtain(TreeNode14 treeNode) {
        TreeKey key = acquire();
        key.node = treeNode;
        key.schedule();
        return key;
    }

    @Override
    public final int execute() {
        this.node = null;
        pool.push(this);
        return 0;
    }

    public final TreeKey init() {
        super.self();
        return this;
    }

    public final boolean hasNext() {
        return this.node != null;
    }

    public final TreeNode14 next() {
        TreeNode14 treeNode = this.node;
        // The cursor moves to the successor before returning, so hasNext turns false after the
        // last node.
        this.node = treeNode.successor();
        return treeNode;
    }
}
