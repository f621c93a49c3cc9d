/*
 * Holds a node carrying an event slot, a depth and an extra int, linked to left, right and parent
 * nodes. init or reset fills it, and release hands it to a StackNodePool.
 */
package com.solvelix.wordstacks;

class StackNode {
    StackNode left = null;
    StackNode right = null;
    EventSlot item = null;
    int depth = 0;
    StackNode parent = null;
    int extra = 0;

    public final StackNode init(EventSlot aItem, int aDepth, int aExtra, StackNode aParent) {
        item = aItem;
        depth = aDepth;
        extra = aExtra;
        parent = aParent;
        return this;
    }

    /**
     * With aDeep, the left subtree and then the right are released first, so the whole subtree
     * ends up pooled. Links are cleared before the push so a pooled node keeps no other nodes
     * reachable.
     */
    public final int release(StackNodePool aPool, boolean aDeep) {
        if (aDeep) {
            if (left != null)
                left.release(aPool, true);
            if (right != null)
                right.release(aPool, true);
        }
        left = null;
        right = null;
        parent = null;
        if (aPool != null)
            aPool.push(this);
        return 0;
    }

    /**
     * Unlike init, this also drops both child links, so a reused node starts as a leaf.
     */
    public final int reset(EventSlot aItem, int aDepth, int aExtra, StackNode aParent) {
        item = aItem;
        depth = aDepth;
        extra = aExtra;
        parent = aParent;
        left = null;
        right = null;
        return 0;
    }

    public final EventSlot getItem() {
        return item;
    }

    public final int getDepth() {
        return depth;
    }

    /**
     * Only depth changes; the node's links and item are left as they are.
     */
    public final int setDepth(int aDepth) {
        depth = aDepth;
        return 0;
    }
}
