/*
 * Red-black node with a String key and an ExpiringItem value, linked to its parent and two
 * children. init fills a new node and reset refills a reused one, clearing its children. recycle
 * detaches nodes and hands them to an arena, either this node alone or its whole subtree.
 */
package com.solvelix.wordstacks;

class TreeNode19 {

    String key = "";
    TreeNode19 left = null;
    TreeNode19 right = null;
    ExpiringItem value = null;
    TreeNode19 parent = null;
    int color = 0;

    public final TreeNode19 init(String key, ExpiringItem value, int color, TreeNode19 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        return this;
    }

    /**
     * With deep, recurses into the right and then the left subtree before detaching this node, so
     * a whole subtree is released bottom-up. key and value are left in place, and a null arena
     * only clears the links.
     */
    public final int recycle(OfferNodeArena arena, boolean deep) {
        if (deep) { final TreeNode19 node = this.right; if (node != null) { node.recycle(arena, true); } }
        if (deep) { final TreeNode19 node = this.left; if (node != null) { node.recycle(arena, true); } }
        this.parent = null;
        this.right = null;
        this.left = null;
        if (arena != null) {
            arena.release(this);
        }
        return 0;
    }

    public final ExpiringItem getValue() {
        return this.value;
    }

    /**
     * Unlike init, also clears both child links, which a reused node may still hold.
     */
    public final int reset(String key, ExpiringItem value, int color, TreeNode19 parent) {
        this.key = key;
        this.value = value;
        this.color = color;
        this.parent = parent;
        this.right = null;
        this.left = null;
        return 0;
    }

    /**
     * Returns the next node in right-to-left in-order order. This is the rightmost node of the
     * left subtree when one exists, else the nearest ancestor whose right subtree holds this node;
     * null when there is none.
     */
    public final TreeNode19 successor() {
        if (this.left != null) {
            TreeNode19 p = this.left;
            while (p.right != null) {
                p = p.right;
            }
            return p;
        }
        TreeNode19 child = this;
        TreeNode19 p2 = this.parent;
        while (p2 != null && child == p2.left) {
            child = p2;
            p2 = p2.parent;
        }
        return p2;
    }
}
