/*
 * Keeps a Layer and builds an ItemQueue headed at its first node; call setSource before build.
 */
package com.solvelix.wordstacks;

class ItemQueueBuilder {
    Layer source = null;

    public final ItemQueue build() {
        return new ItemQueue().setHead(this.source.firstNode());
    }

    public final ItemQueueBuilder setSource(Layer source) {
        this.source = source;
        return this;
    }
}
