/*
 * Holds a node carrying text, a payload and an index, linked to left, right and parent nodes. init
 * or reset fills it, and release returns it to a pool.
 */
package com.solvelix.wordstacks;

/**
 * Binary tree node that can be recycled through a ChainLinkStack.
 */
class ChainLink {
    ChainLink left = null;
    ChainLink right = null;
    String text = "";
    PlayerProfile payload = null;
    int index = 0;
    ChainLink parent = null;

    public final ChainLink init(String aText, PlayerProfile aPayload, int aIndex, ChainLink aParent) {
        text = aText;
        payload = aPayload;
        index = aIndex;
        parent = aParent;
        return this;
    }

    /**
     * With aDeep, the right subtree and then the left are released first, so the whole subtree
     * ends up pooled. Links are cleared before the push so a pooled node keeps no other nodes
     * reachable.
     */
    public final int release(ChainLinkStack aPool, boolean aDeep) {
        if (aDeep) {
            if (right != null)
                right.release(aPool, true);
            if (left != null)
                left.release(aPool, true);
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
    public final int reset(String aText, PlayerProfile aPayload, int aIndex, ChainLink aParent) {
        text = aText;
        payload = aPayload;
        index = aIndex;
        parent = aParent;
        left = null;
        right = null;
        return 0;
    }

    public final PlayerProfile getPayload() {
        return payload;
    }
}
