package com.solvelix.wordstacks;

/**
 * A particle system's slot: the ParticleChain kept under an int key in IntSorterBase (after
 * IntKeyNode). LinkedParticleChainStack walks them through successor.
 */
class Coin {
    public final Coin setup(int key, ParticleChain data, int color, Coin parent) {
        this.key = key;
        this.data = data;
        this.color = color;
        this.parent = parent;
        return this;
    }

    public final int getKey() {
        return this.key;
    }

    /**
     * Steps in reverse in-order: to the rightmost node of the left subtree, or else to the nearest
     * ancestor that holds this node in its right subtree. Returns null when this node is leftmost.
     */
    public final Coin successor() {
        if (this.left != null) {
            // Rightmost node of the left subtree
            Coin n = this.left;
            while (n.right != null) {
                n = n.right;
            }
            return n;
        } else {
            Coin cur;
            for (cur = this; cur.parent != null && cur == cur.parent.left; cur = cur.parent) {
                // go up
            }
            return cur.parent;
        }
    }

    public final ParticleChain getData() {
        return this.data;
    }

    int key;
    Coin left;
    Coin right;
    ParticleChain data;
    int color;
    Coin parent;

    Coin() {
        this.key = 0;
        this.left = null;
        this.right = null;
        this.data = null;
        this.color = 0;
        this.parent = null;
    }
}
