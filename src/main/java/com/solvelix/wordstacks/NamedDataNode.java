/*
 * Tree node keyed by a String name, carrying a Level and a count, with parent links. assign keeps
 * the children and reset clears them. release sends a node or a whole subtree to a
 * NamedDataNodeStack, and countTotal counts a subtree. predecessor steps backward in in-order
 * order using only the links.
 */
package com.solvelix.wordstacks;

class NamedDataNode {
    NamedDataNode left = null;
    Level data = null;

    int count = 0;
    String name = "";
    NamedDataNode parent = null;
    NamedDataNode right = null;

    /**
     * Leaves left and right as they were; returns this for chaining.
     */
    public final NamedDataNode assign(String name, Level data, int count, NamedDataNode parent) {
        this.name = name;
        this.data = data;
        this.count = count;
        this.parent = parent;
        return this;
    }

    // Adds the number of nodes in this subtree to count.
    public final int countTotal(int count) {
        // Visits right then left, but the order does not affect the sum. Example: a root with only
        // a left leaf, called with 0, gets 1 from the leaf and returns 2.
        if(this.right != null) {
            count = this.right.countTotal(count);
        }

        if(this.left != null) {
            count = this.left.countTotal(count);
        }

        return count + 1;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(NamedDataNodeStack pool, boolean recursive) {
        // Both subtrees are released before this node's links are cleared, since clearing first
        // would orphan them.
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
     * Same as assign, plus it clears both children; returns 0.
     */
    public final int reset(String name, Level data, int count, NamedDataNode parent) {
        this.name = name;
        this.data = data;
        this.count = count;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    public final Level getData() {
        return this.data;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Returns the rightmost node of the left subtree if there is one. Otherwise it climbs while
     * coming from a left child, and returns null before the first node.
     */
    public final NamedDataNode predecessor() {
        NamedDataNode node;
        if(this.left != null) {
            node = this.left;
            while(node.right != null) {
                node = node.right;
            }
            return node;
        }

        NamedDataNode ancestor = this.parent;
        NamedDataNode child = this;
        while(ancestor != null && child == ancestor.left) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
