/*
 * Keeps a Scene and builds an IntNodeCursor headed at its first node; call setSource before build.
 */
package com.solvelix.wordstacks;

class IntNodeCursorBuilder {
    Scene source = null;

    public final IntNodeCursorBuilder setSource(Scene source) {
        this.source = source;
        return this;
    }

    public final IntNodeCursor build() {
        return new IntNodeCursor().setHead(this.source.firstNode());
    }
}
