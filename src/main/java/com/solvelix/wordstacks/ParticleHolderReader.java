package com.solvelix.wordstacks;

/**
 * Reads a ParticleHolderList's items in index order, checking the current size on each hasNext call.
 */
class ParticleHolderReader {
    ParticleHolderList items = null;
    int index = 0;

    public final ParticleHolderReader setItems(ParticleHolderList items) {
        this.items = items;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.items.count;
    }

    public final ParticleHolder next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
