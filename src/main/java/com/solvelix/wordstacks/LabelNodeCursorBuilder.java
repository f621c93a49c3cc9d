package com.solvelix.wordstacks;

class LabelNodeCursorBuilder {
    Cell source = null;

    /**
     * Call setSource first; a null source makes build throw NullPointerException.
     */
    public final LabelNodeCursor build() {
        return new LabelNodeCursor().setHead(this.source.firstNode());
    }

    public final LabelNodeCursorBuilder setSource(Cell source) {
        this.source = source;
        return this;
    }
}
