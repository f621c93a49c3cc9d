/*
 * Keeps a ChildTable and builds a CodeNodeCursor headed at its first node; call setSource before
 * build.
 */
package com.solvelix.wordstacks;

class CodeNodeCursorBuilder {
    ChildTable source = null;

    public final CodeNodeCursor build() {
        return new CodeNodeCursor().setHead(this.source.firstNode());
    }

    public final CodeNodeCursorBuilder setSource(ChildTable source) {
        this.source = source;
        return this;
    }
}
