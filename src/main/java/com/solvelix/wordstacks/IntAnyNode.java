package com.solvelix.wordstacks;

/**
 * A slot index of an IntKeyMap with its StringKeyMap; next() is the node of the next larger key.
 */
class IntAnyNode {
    int key = 0;
    StringKeyMap value = null;
    IntAnyNode successor = null;

    public final IntAnyNode next() {
        return this.successor;
    }
}
