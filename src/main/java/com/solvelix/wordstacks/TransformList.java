package com.solvelix.wordstacks;

/**
 * List of Transform on a growable array.
 */
class TransformList {
    static Transform empty;
    Transform[] items = new Transform[0];
    int count = 0;

    public final int size() {
        return this.count;
    }
}
