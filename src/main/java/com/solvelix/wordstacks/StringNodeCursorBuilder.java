package com.solvelix.wordstacks;

class StringNodeCursorBuilder {
    Layer source = null;

    public final StringNodeCursorBuilder setSource(Layer source) {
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
