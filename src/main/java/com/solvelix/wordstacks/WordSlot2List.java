package com.solvelix.wordstacks;

/**
 * List of WordSlot2 on a growable array.
 */
class WordSlot2List {
    static WordSlot2 empty;
    WordSlot2[] items = new WordSlot2[0];
    int count = 0;

    public final int size() {
        return this.count;
    }
}
