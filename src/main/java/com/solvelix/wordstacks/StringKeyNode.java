/*
 * Node of a binary tree keyed by String and holding a Payload, with left, right and parent links;
 * setup stores its flag argument in color and returns the node so calls can chain.
 */
package com.solvelix.wordstacks;

class StringKeyNode {
    public final StringKeyNode setup(String key, Payload value, int flag, StringKeyNode parent) {
        this.key = key;
        this.value = value;
        this.color = flag;
        this.parent = parent;
        return this;
    }

    /**
     * Returns the in-order successor, the node just after this one in left-to-right order.
     */
    public final StringKeyNode successor() {
        if (this.right != null) {
            // Go to minimum of right subtree
            StringKeyNode n = this.right;
            while (n.left != null) {
                n = n.left;
            }
            return n;
        } else {
            // Without a right child, climbs while the node is a right child; the parent reached
            // next is the first ancestor later in order, and null means this is the rightmost
            // node.
            StringKeyNode cur;
            for (cur = this; cur.parent != null && cur == cur.parent.right; cur = cur.parent) {
                // go up
            }
            return cur.parent;
        }
    }

    public final Payload getValue() {
        return this.value;
    }

    StringKeyNode left;
    StringKeyNode right;
    StringKeyNode parent;
    Payload value;
    String key;
    int color;

    StringKeyNode() {
        this.left = null;
        this.right = null;
        this.parent = null;
        this.value = null;
        this.key = "";
        this.color = 0;
    }
}
