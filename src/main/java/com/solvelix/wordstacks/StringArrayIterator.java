/*
 * Unpooled forward iterator over a StringStack's items. setSource swaps the stack without
 * resetting the index, and next returns the current item and then advances.
 */
package com.solvelix.wordstacks;

class StringArrayIterator {
    StringStack source = null;
    int index = 0;

    public final StringArrayIterator setSource(StringStack source) {
        this.source = source;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.source.count();
    }

    public final String next() {
        this.index += 1;
        return this.source.items[this.index - 1];
    }
}
