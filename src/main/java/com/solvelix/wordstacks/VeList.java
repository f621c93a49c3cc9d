package com.solvelix.wordstacks;

/**
 * Growable array of VeItem that GdIterator walks; only the first count slots are in use.
 */
class VeList {
    VeItem[] items = new VeItem[0];
    int count = 0;

    public final int size() {
        return this.count;
    }
}
