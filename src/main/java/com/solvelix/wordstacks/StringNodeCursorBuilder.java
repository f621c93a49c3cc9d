package com.solvelix.wordstacks;

class StringNodeCursorBuilder {
    Layer source = null;

    public final StringNodeCursorBuilder setSource(Layer source) {
        this.source = source;
        return this;
    }

    /**
     * Call setSource first; a null source makes iterator throw NullPointerException.
     */
    public final StringNodeCursor iterator() {
        return new StringNodeCursor().setHead(this.source.firstNode());
    }
}
