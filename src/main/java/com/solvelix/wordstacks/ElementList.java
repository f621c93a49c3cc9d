/*
 * Growable list of ParticleEmitter items that keeps the slots in use at the front of an oversized
 * array and counts them in count.
 */
package com.solvelix.wordstacks;

class ElementList {

    ParticleEmitter[] items = new ParticleEmitter[0];
    int count = 0;

    public final ElementList self() {
        return this;
    }

    public final int size() {
        return count;
    }

    public final ParticleEmitterIterator toList() {
        ParticleEmitterIterator result = new ParticleEmitterIterator();
        result.setSource(this);
        return result;
    }

    public final void add(ParticleEmitter item) {
        // Grows only when full, to count*2+10 slots: 0 becomes 10, then 30, then 70.
        if (count == Utils.arrayLength(items)) items = (ParticleEmitter[]) Utils.resizeArray(items, count * 2 + 10, ParticleEmitter.class);
        items[count] = item;
        count = count + 1;
    }
}
