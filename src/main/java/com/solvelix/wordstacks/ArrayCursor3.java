/*
 * Walks a Widget3Array forward from index 0 up to its size, returning one item per next call.
 * setSource does not reset index, and hasNext needs a source to be set first.
 */
package com.solvelix.wordstacks;

class ArrayCursor3 {
    Widget3Array source;
    int index;

    ArrayCursor3() {
        this.source = null;
        this.index = 0;
    }

    public final ArrayCursor3 setSource(final Widget3Array source) {
        this.source = source;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.source.size();
    }

    public final Widget3 next() {
        return this.source.items[this.index++];
    }
}
