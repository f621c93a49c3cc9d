package com.solvelix.wordstacks;

/**
 * Forward cursor over a AssetLoader2List, from index 0 up; not pooled.
 */
class AssetLoader2ListIterator {
    AssetLoader2List source = null;
    int index = 0;

    public final AssetLoader2ListIterator init(AssetLoader2List source) {
        this.source = source;
        this.index = 0;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.source.size();
    }

    public final AssetLoader2 next() {
        return this.source.items[this.index++];
    }
}
