package com.solvelix.wordstacks;

/**
 * Cursor over the ids an OfferCodeKeys view took.
 */
class OfferCodeKeyIterator {
    String[] keys = null;
    int count = 0;
    int index = 0;

    public final OfferCodeKeyIterator start(String[] keys, int count) {
        this.keys = keys;
        this.count = count;
        this.index = 0;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.count;
    }

    public final String next() {
        final String key = this.keys[this.index];
        this.index++;
        return key;
    }
}
