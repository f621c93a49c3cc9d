/*
 * Node of a binary tree keyed by int and holding a NodeManager, with left, right and parent links
 * and an int flag; setup fills key, value, flag and parent together and returns the node so calls
 * can chain.
 */
package com.solvelix.wordstacks;

class IntKeyNode {
    public final IntKeyNode setup(int key, NodeManager value, int flag, IntKeyNode parent) {
        this.key = key;
        this.value = value;
        this.flag = flag;
        this.parent = parent;
        return this;
    }

    public final int getKey() {
        return this.key;
    }

    /**
     * Returns the in-order predecessor, the node just before this one in left-to-right order.
     */
    public final IntKeyNode successor() {
        if (this.left != null) {
            // Rightmost node of the left subtree
            IntKeyNode n = this.left;
            while (n.right != null) {
                n = n.right;
            }
            return n;
        } else {
            // Without a left child, climbs past each ancestor entered from the left; the first
            // ancestor entered from the right comes just before this node, and null comes back
            // from the tree's leftmost node.
            IntKeyNode cur;
            for (cur = this; cur.parent != null && cur == cur.parent.left; cur = cur.parent) {
                // go up
            }
            return cur.parent;
        }
    }

    public final NodeManager getValue() {
        return this.value;
    }

    int key;
    IntKeyNode left;
    IntKeyNode right;
    NodeManager value;
    int flag;
    IntKeyNode parent;

    IntKeyNode() {
        this.key = 0;
        this.left = null;
        this.right = null;
        this.value = null;
        this.flag = 0;
        this.parent = null;
    }
}
