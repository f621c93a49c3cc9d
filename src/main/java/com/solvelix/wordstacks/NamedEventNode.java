/*
 * Tree node keyed by a String name, holding a TrackingEvent and a weight, with parent links.
 * assign and reset set the fields (only reset clears the children), release returns nodes to a
 * NamedEventNodePool, and successor steps forward in in-order order.
 */
package com.solvelix.wordstacks;

class NamedEventNode {
    NamedEventNode left = null;
    NamedEventNode right = null;

    NamedEventNode parent = null;
    String name = "";
    TrackingEvent data = null;
    int weight = 0;

    /**
     * Children are kept, so a reused node may still reference an old subtree; returns this.
     */
    public final NamedEventNode assign(String name, TrackingEvent data, int weight, NamedEventNode parent) {
        this.name = name;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        return this;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(NamedEventNodePool pool, boolean recursive) {
        // Left, then right, are released before this node's links are cleared, so the whole
        // subtree reaches the pool.
        if(recursive) {
            if(this.left != null) {
                this.left.release(pool, true);
            }

            if(this.right != null) {
                this.right.release(pool, true);
            }
        }

        this.parent = null;
        this.left = null;
        this.right = null;
        if(pool != null) {
            pool.push(this);
        }

        return 0;
    }

    /**
     * Clears left and right as well, so the node starts as a leaf; returns 0.
     */
    public final int reset(String name, TrackingEvent data, int weight, NamedEventNode parent) {
        this.name = name;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        this.left = null;
        this.right = null;
        return 0;
    }

    /**
     * Returns the leftmost node of the right subtree, or else the first ancestor reached from a
     * left child, or null after the last node.
     */
    public final NamedEventNode successor() {
        NamedEventNode node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        NamedEventNode ancestor = this.parent;
        NamedEventNode child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    public final TrackingEvent getData() {
        return this.data;
    }
}
