/*
 * Wraps a WordSpecCollection and builds a new LinkedWordSpecStack that starts at its head;
 * setSource must be called first.
 */
package com.solvelix.wordstacks;

class WordSpecStackBuilder {
    WordSpecCollection source = null;

    public final WordSpecStackBuilder setSource(WordSpecCollection source) {
        this.source = source;
        return this;
    }

    public final LinkedWordSpecStack build() {
        return new LinkedWordSpecStack().setHead(this.source.getHead());
    }
}
