/*
 * Keeps a Frame and builds a NameNodeCursor headed at its first node; call setSource before build.
 */
package com.solvelix.wordstacks;

class FrameNodeCursorBuilder {
    Frame source = null;

    public final FrameNodeCursorBuilder setSource(Frame source) {
        this.source = source;
        return this;
    }

    public final NameNodeCursor build() {
        return new NameNodeCursor().setHead(this.source.firstNode());
    }
}
