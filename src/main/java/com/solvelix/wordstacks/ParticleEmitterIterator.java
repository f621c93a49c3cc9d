/*
 * Walks an ElementList forward. setSource does not reset index, so a reused iterator carries on
 * from its previous position.
 */
package com.solvelix.wordstacks;

class ParticleEmitterIterator {
    ElementList source = null;
    int index = 0;

    public final ParticleEmitterIterator setSource(ElementList value) {
        source = value;
        return this;
    }

    public final boolean hasNext() {
        return index < source.size();
    }

    /**
     * Returns the item at the current index and then advances, with no range check, so hasNext
     * must come first.
     */
    public final ParticleEmitter next() {
        int v = index;
        index = v + 1;
        return source.items[v];
    }
}
