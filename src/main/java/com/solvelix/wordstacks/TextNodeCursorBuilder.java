/*
 * Keeps a Sprite and builds a TextNodeCursor headed at its first node; call setSource before
 * build.
 */
package com.solvelix.wordstacks;

class TextNodeCursorBuilder {
    Sprite source = null;

    public final TextNodeCursor build() {
        return new TextNodeCursor().setHead(this.source.firstNode());
    }

    public final TextNodeCursorBuilder setSource(Sprite source) {
        this.source = source;
        return this;
    }
}
