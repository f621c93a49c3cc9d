package com.solvelix.wordstacks;

/**
 * List of PopupNode on a growable array.
 */
class PopupNodeList {
    static PopupNode empty;
    PopupNode[] items = new PopupNode[0];
    int count = 0;

    public final int getCount() {
        return this.count;
    }
}
