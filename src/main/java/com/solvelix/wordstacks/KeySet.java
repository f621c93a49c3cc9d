package com.solvelix.wordstacks;

/**
 * View of a RedBlackTree4's keys (after OfferKeys and CooldownKeys).
 */
class KeySet {
    RedBlackTree4 source = null;

    public static KeySet obtain(RedBlackTree4 source) {
        KeySet keys = new KeySet();
        keys.source = source;
        return keys;
    }
}
