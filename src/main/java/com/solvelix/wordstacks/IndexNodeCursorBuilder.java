/*
 * Keeps a Board and builds an IndexNodeCursor headed at its first node; call setSource before
 * build.
 */
package com.solvelix.wordstacks;

class IndexNodeCursorBuilder {
    Board source = null;

    public final IndexNodeCursor build() {
        return new IndexNodeCursor().setHead(this.source.firstNode());
    }

    public final IndexNodeCursorBuilder setSource(Board source) {
        this.source = source;
        return this;
    }
}
