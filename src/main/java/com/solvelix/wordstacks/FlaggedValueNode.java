/*
 * Holds an int value, a flag and a weight, with left, right and parent links. assign, reset and
 * release together support reusing nodes from a FlaggedValueNodeList. countTotal counts a subtree
 * recursively, so its call depth equals the subtree height. successor walks the links in ascending
 * in-order order.
 */
package com.solvelix.wordstacks;

/**
 * Tree node holding an int value and a flag, recycled through a FlaggedValueNodeList.
 */
class FlaggedValueNode {
    FlaggedValueNode left = null;
    FlaggedValueNode right = null;

    FlaggedValueNode parent = null;
    int value = 0;
    boolean flag = false;
    int weight = 0;

    /**
     * Does not touch left or right, so old children stay in place unless the caller replaces them;
     * returns this for chaining.
     */
    public final FlaggedValueNode assign(int value, boolean flag, int weight, FlaggedValueNode parent) {
        this.value = value;
        this.flag = flag;
        this.weight = weight;
        this.parent = parent;
        return this;
    }

    // Adds the number of nodes in this subtree to count.
    public final int countTotal(int count) {
        // The running total is threaded through the recursion. Example: a node with two leaf
        // children, called with 0: the left leaf returns 1, the right leaf is called with 1 and
        // returns 2, and this node returns 3.
        if(this.left != null) {
            count = this.left.countTotal(count);
        }

        if(this.right != null) {
            count = this.right.countTotal(count);
        }

        return count + 1;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(FlaggedValueNodeList pool, boolean recursive) {
        // Recursion runs before the links are cleared, so every node in the subtree reaches the
        // pool.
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
            pool.add(this);
        }

        return 0;
    }

    /**
     * Like assign, but it also clears both children, so a reused node starts as a leaf; returns 0.
     */
    public final int reset(int value, boolean flag, int weight, FlaggedValueNode parent) {
        this.value = value;
        this.flag = flag;
        this.weight = weight;
        this.parent = parent;
        this.left = null;
        this.right = null;
        return 0;
    }

    /**
     * Takes the leftmost node of the right subtree if one exists. Otherwise it climbs while coming
     * from a right child, and returns null after the last node.
     */
    public final FlaggedValueNode successor() {
        FlaggedValueNode node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        FlaggedValueNode ancestor = this.parent;
        FlaggedValueNode child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
