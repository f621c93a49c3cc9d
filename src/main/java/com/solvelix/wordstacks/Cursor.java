package com.solvelix.wordstacks;

/**
 * Forward cursor over a ListEntryStack, from index 0 up.
 */
class Cursor {
    ListEntryStack stack = null;
    int index = 0;

    public final Cursor wrap(ListEntryStack stack) {
        this.stack = stack;
        this.index = 0;
        return this;
    }
}
