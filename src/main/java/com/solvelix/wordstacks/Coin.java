package com.solvelix.wordstacks;

/**
 * Tree node holding a ParticleChain, walked in order by LinkedParticleChainStack (the element
 * CoinStack holds).
 */
class Coin {
    Coin left = null;
    Coin right = null;
    Coin parent = null;
    ParticleChain data = null;

    /**
     * The next node in order: the leftmost node of the right subtree, or else the nearest ancestor
     * that holds this node in its left subtree. Returns null after the last node.
     */
    public final Coin successor() {
        Coin node;
        if(this.right != null) {
            node = this.right;
            while(node.left != null) {
                node = node.left;
            }
            return node;
        }

        Coin ancestor = this.parent;
        Coin child = this;
        while(ancestor != null && child == ancestor.right) {
            child = ancestor;
            ancestor = ancestor.parent;
        }

        return ancestor;
    }
}
