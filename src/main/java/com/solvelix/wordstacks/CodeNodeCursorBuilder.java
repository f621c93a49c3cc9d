package com.solvelix.wordstacks;

class CodeNodeCursorBuilder {
    Shape source = null;

    /**
     * Call setSource first; a null source makes build throw NullPointerException.
     */
    public final CodeNodeCursor build() {
        return new CodeNodeCursor().setHead(this.source.firstNode());
    }

    public final CodeNodeCursorBuilder setSource(Shape source) {
        this.source = source;
        return this;
    }
}
