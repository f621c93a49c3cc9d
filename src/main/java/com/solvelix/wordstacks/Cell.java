/*
 * Node of a binary tree with parent links, carrying an index, a ReusableView and flags. init and
 * reset fill a node, and free detaches it and hands it to a NodePool3.
 */
package com.solvelix.wordstacks;

class Cell {
    Cell left;
    Cell right;
    Cell parent;
    int index;
    ReusableView value;
    int flags;

    Cell() {
        super();
        this.left = null;
        this.right = null;
        this.parent = null;
        this.index = 0;
        this.value = null;
        this.flags = 0;
    }

    /**
     * Leaves left and right untouched, unlike reset, which clears both.
     */
    public final Cell init(int index, ReusableView value, int flags, Cell parent) {
        this.index = index;
        this.value = value;
        this.flags = flags;
        this.parent = parent;
        return this;
    }

    /**
     * With recursive set, frees both subtrees first, so the whole subtree ends up in the pool.
     * Links are cleared in every case, and a null pool only detaches the node.
     */
    public final int free(NodePool3 pool, boolean recursive) {
        if (recursive) {
            Cell left = this.left;
            if (left != null) {
                left.free(pool, true);
            }

            Cell right = this.right;
            if (right != null) {
                right.free(pool, true);
            }
        }

        this.parent = null;
        this.left = null;
        this.right = null;
        if (pool != null) {
            pool.push(this);
        }

        return 0;
    }

    public final int reset(int index, ReusableView value, int flags, Cell parent) {
        this.index = index;
        this.value = value;
        this.flags = flags;
        this.parent = parent;
        this.left = null;
        this.right = null;
        return 0;
    }
}
