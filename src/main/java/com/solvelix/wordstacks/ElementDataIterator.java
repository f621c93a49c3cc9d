package com.solvelix.wordstacks;

/**
 * Reads an ElementDataList's elements in index order, checking the current count on each
 * hasNext call.
 */
class ElementDataIterator {
    ElementDataList source = null;
    int index = 0;

    public final ElementDataIterator setSource(ElementDataList source) {
        this.source = source;
        this.index = 0;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.source.getCount();
    }

    public final Keyframe next() {
        ++this.index;
        return this.source.items[this.index - 1];
    }
}
