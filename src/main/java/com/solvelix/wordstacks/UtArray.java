package com.solvelix.wordstacks;

/**
 * Array list of Widget3 children that ArrayCursor3 walks: the first count slots of items are in
 * use.
 */
class UtArray {
    Widget3[] items;
    int count;

    UtArray() {
        this.items = new Widget3[0];
        this.count = 0;
    }

    public final int size() {
        return this.count;
    }
}
