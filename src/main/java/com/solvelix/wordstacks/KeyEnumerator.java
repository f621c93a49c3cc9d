package com.solvelix.wordstacks;

/**
 * The keys of a Layer map, read in the map's node order through iterator().
 */
class KeyEnumerator {
    Layer source = null;

    public final KeyEnumerator setSource(Layer source) {
        this.source = source;
        return this;
    }

    /**
     * Each call returns a new iterator from the map's first node.
     */
    public final KeyIterator iterator() {
        return new KeyIterator().start(this.source.firstNode());
    }
}
