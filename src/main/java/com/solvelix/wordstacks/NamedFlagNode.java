/*
 * Tree node keyed by a String name, holding a flag and a count, with parent links. It supports
 * stepping in both directions: successor and predecessor mirror each other and use only the left,
 * right and parent links. assign keeps the children and reset clears them.
 */
package com.solvelix.wordstacks;

class NamedFlagNode {
    NamedFlagNode left = null;
    boolean flag = false;
    NamedFlagNode parent = null;
    NamedFlagNode right = null;
    int count = 0;

    String name = "";
    // Adds the number of nodes in this subtree to count.
    public final int countTotal(int count) {
        // Adds this subtree's size to count, visiting right, then left. Example: a leaf called
        // with 5 returns 6.
        if(this.right != null) {
            count = this.right.countTotal(count);
        }

        if(this.left != null) {
            count = this.left.countTotal(count);
        }

        return count + 1;
    }

    /**
     * Keeps the existing children; returns this for chaining.
     */
    public final NamedFlagNode assign(String name, boolean flag, int count, NamedFlagNode parent) {
        this.name = name;
        this.flag = flag;
        this.count = count;
        this.parent = parent;
        return this;
    }

    /**
     * Also clears both children; returns 0.
     */
    public final int reset(String name, boolean flag, int count, NamedFlagNode parent) {
        this.name = name;
        this.flag = flag;
        this.count = count;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * Returns the leftmost node of the right subtree, or else the first ancestor reached from a
     * left child, or null at the end.
     */
    public final NamedFlagNode successor() {
        NamedFlagNode node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        NamedFlagNode ancestor = this.parent;
        NamedFlagNode child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    /**
     * Returns the rightmost node of the left subtree, or else the first ancestor reached from a
     * right child, or null at the start.
     */
    public final NamedFlagNode predecessor() {
        NamedFlagNode node;
        if(this.left != null) {
            node = this.left;
            while(node.right != null) {
                node = node.right;
            }
            return node;
        }

        NamedFlagNode ancestor = this.parent;
        NamedFlagNode child = this;
        while(ancestor != null && child == ancestor.left) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
