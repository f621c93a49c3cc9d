package com.solvelix.wordstacks;

/**
 * Array of Backdrop; only the first count slots are in use.
 */
class BackdropList {
    Backdrop[] items = new Backdrop[0];
    int count = 0;

    public final int getCount() {
        return this.count;
    }
}
