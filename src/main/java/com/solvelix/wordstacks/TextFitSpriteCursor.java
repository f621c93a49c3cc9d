package com.solvelix.wordstacks;

/**
 * Forward cursor over a TextFitSpriteList from index 0.
 */
class TextFitSpriteCursor {
    TextFitSpriteList source;
    int index;

    TextFitSpriteCursor() {
        this.source = null;
        this.index = 0;
    }

    public final TextFitSpriteCursor setSource(final TextFitSpriteList source) {
        this.source = source;
        return this;
    }

    public final boolean hasNext() {
        // The size is read on every call.
        return this.index < this.source.size();
    }

    public final TextFitSprite next() {
        return this.source.items[this.index++];
    }
}
