/*
 * Tree node keyed by a String name, holding an int value and a count, with parent links.
 * countTotal sizes a subtree, predecessor steps backward in in-order order, and release hands a
 * node or a subtree to a NamedIntNodeStack. assign and reset refill a node, and only reset clears
 * its children.
 */
package com.solvelix.wordstacks;

class NamedIntNode {
    String name = "";
    NamedIntNode left = null;
    NamedIntNode right = null;

    int value = 0;
    int count = 0;

    NamedIntNode parent = null;

    // Adds the number of nodes in this subtree to count.
    public final int countTotal(int count) {
        // Recurses right, then left, adding one per node. Example: a root with two leaf children,
        // called with 0, returns 3.
        if(this.right != null) {
            count = this.right.countTotal(count);
        }

        if(this.left != null) {
            count = this.left.countTotal(count);
        }

        return count + 1;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Descends to the rightmost node of the left subtree if one exists. Otherwise it climbs while
     * the current node is a left child, and returns null before the first node.
     */
    public final NamedIntNode predecessor() {
        NamedIntNode node;
        if(this.left != null) {
            node = this.left;
            while(node.right != null) {
                node = node.right;
            }
            return node;
        }

        NamedIntNode ancestor = this.parent;
        NamedIntNode child = this;
        while(ancestor != null && child == ancestor.left) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }

    public final int getValue() {
        return this.value;
    }

    // Detaches this node (and its subtree when recursive) and hands it back to the pool.
    public final int release(NamedIntNodeStack pool, boolean recursive) {
        // The subtree is released depth-first before this node's links are nulled, so no child is
        // lost.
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
     * Clears both children in addition to the assign writes; returns 0.
     */
    public final int reset(String name, int value, int count, NamedIntNode parent) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * Keeps left and right untouched; returns this.
     */
    public final NamedIntNode assign(String name, int value, int count, NamedIntNode parent) {
        this.name = name;
        this.value = value;
        this.count = count;
        this.parent = parent;
        return this;
    }
}
