/*
 * Tree node keyed by a String name, holding a WordSpec and a count, with parent links. predecessor
 * and successor step through the tree in both directions using only links, countTotal sizes a
 * subtree, and release returns nodes to a NamedValueNodeStack. reset and assign refill a node.
 */
package com.solvelix.wordstacks;

class NamedValueNode {
    String name = "";
    NamedValueNode left = null;
    NamedValueNode right = null;

    WordSpec value = null;

    int count = 0;
    NamedValueNode parent = null;

    /**
     * Returns the rightmost node of the left subtree, or else the first ancestor reached from a
     * right child, or null before the first node.
     */
    public final NamedValueNode predecessor() {
        NamedValueNode node;
        if(this.left != null) {
            node = this.left;
            while(node.right != null) {
                node = node.right;
            }

            return node;
        }

        NamedValueNode ancestor = this.parent;
        NamedValueNode child = this;
        while(ancestor != null && child == ancestor.left) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    /**
     * Leaves the children intact, so they must be set by the caller if the node is reused; returns
     * this.
     */
    public final NamedValueNode assign(String name, WordSpec value, int count, NamedValueNode parent) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.parent = parent;
        return this;
    }

    // Adds the number of nodes in this subtree to count.
    public final int countTotal(int count) {
        // Right, then left, each add their size to the running total. Example: a root whose right
        // child has one right leaf, called with 2, returns 5.
        if(this.right != null) {
            count = this.right.countTotal(count);
        }

        if(this.left != null) {
            count = this.left.countTotal(count);
        }

        return count + 1;
    }

    public final WordSpec getValue() {
        return this.value;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(NamedValueNodeStack pool, boolean recursive) {
        // Children are released first, because clearing this node's links first would lose them.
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
        // With a null pool the node is only detached.
        if(pool != null) {
            pool.push(this);
        }

        return 0;
    }

    /**
     * Sets the fields and clears both children; returns 0.
     */
    public final int reset(String name, WordSpec value, int count, NamedValueNode parent) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * Returns the leftmost node of the right subtree, or else the first ancestor reached from a
     * left child, or null after the last node.
     */
    public final NamedValueNode successor() {
        NamedValueNode node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        NamedValueNode ancestor = this.parent;
        NamedValueNode child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
