package com.solvelix.wordstacks;

class StringNodeCursorBuilder {
    SortedStringMap2 source = null;

    public final StringNodeCursorBuilder setSource(SortedStringMap2 source) {
        this.source = source;
        return this;
    }

    /**
     * Call setSource first; a null source makes build throw NullPointerException.
     */
    public final StringNodeCursor build() {
        return new StringNodeCursor().setHead(this.source.firstNode());
    }
}
