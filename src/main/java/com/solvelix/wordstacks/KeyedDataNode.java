/*
 * Tree node keyed by an int, carrying a Widget and a weight, with parent links. assign sets the
 * fields and keeps the children, reset also clears them, and release returns a node or a subtree
 * to a KeyedDataNodeStack.
 */
package com.solvelix.wordstacks;

class KeyedDataNode {
    int key = 0;
    KeyedDataNode left = null;
    KeyedDataNode right = null;

    Widget data = null;
    KeyedDataNode parent = null;

    int weight = 0;

    public final Widget getData() {
        return this.data;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(KeyedDataNodeStack pool, boolean recursive) {
        // The right subtree is released first, then the left, and only then are this node's links
        // cleared, so no child reference is lost.
        if(recursive) {
            if(this.right != null) {
                this.right.release(pool, true);
            }

            if(this.left != null) {
                this.left.release(pool, true);
            }
        }

        this.parent = null;
        this.right = null;
        this.left = null;
        if(pool != null) {
            pool.push(this);
        }

        return 0;
    }

    /**
     * Clears both children as well as setting the fields, so the node re-enters a tree as a leaf;
     * returns 0.
     */
    public final int reset(int key, Widget data, int weight, KeyedDataNode parent) {
        this.key = key;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * Keeps the existing children and returns this, unlike reset.
     */
    public final KeyedDataNode assign(int key, Widget data, int weight, KeyedDataNode parent) {
        this.key = key;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        return this;
    }
}
