/*
 * Keeps parent links so successor can walk forward without a stack. countTotal counts a subtree
 * recursively. release detaches a node or a subtree and adds it to the list for reuse, and reset
 * and assign prepare a node for reuse.
 */
package com.solvelix.wordstacks;

/**
 * Tree node mapping a name to an ExpiringFlag, recycled through a NamedExpiringFlagNodeList.
 */
class NamedExpiringFlagNode {
    NamedExpiringFlagNode left = null;
    NamedExpiringFlagNode right = null;

    NamedExpiringFlagNode parent = null;
    String name = "";
    ExpiringFlag data = null;
    int weight = 0;

    // Adds the number of nodes in this subtree to count.
    public final int countTotal(int count) {
        // Passes the running total through left, then right. Example: a chain root -> right child
        // -> right leaf, called with 0, gives 1 at the leaf, 2 at the middle node and 3 at the
        // root.
        if(this.left != null) {
            count = this.left.countTotal(count);
        }

        if(this.right != null) {
            count = this.right.countTotal(count);
        }

        return count + 1;
    }

    /**
     * Sets the name, data, weight and parent but keeps the children; returns this.
     */
    public final NamedExpiringFlagNode assign(String name, ExpiringFlag data, int weight, NamedExpiringFlagNode parent) {
        this.name = name;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        return this;
    }

    public final ExpiringFlag getData() {
        return this.data;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(NamedExpiringFlagNodeList pool, boolean recursive) {
        // Recursion comes before the links are cleared, so each descendant is added to the pool
        // too.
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
        // A null pool only detaches the node.
        if(pool != null) {
            pool.add(this);
        }

        return 0;
    }

    /**
     * Like assign, and also clears both children; returns 0.
     */
    public final int reset(String name, ExpiringFlag data, int weight, NamedExpiringFlagNode parent) {
        this.name = name;
        this.data = data;
        this.weight = weight;
        this.parent = parent;
        this.left = null;
        this.right = null;
        return 0;
    }

    /**
     * Takes the leftmost node of the right subtree, or else climbs while coming from a right
     * child; the result is null past the last node.
     */
    public final NamedExpiringFlagNode successor() {
        NamedExpiringFlagNode node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        NamedExpiringFlagNode ancestor = this.parent;
        NamedExpiringFlagNode child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
