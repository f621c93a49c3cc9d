package com.solvelix.wordstacks;

/**
 * List of TileRow on a growable array; only the first count slots are in use.
 */
class TileRowList {
    TileRow[] items = new TileRow[0];
    int count = 0;

    public final int size() {
        return this.count;
    }
}
