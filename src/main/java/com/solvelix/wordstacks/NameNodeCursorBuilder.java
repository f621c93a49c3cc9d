package com.solvelix.wordstacks;

class NameNodeCursorBuilder {
    Group source = null;

    /**
     * Call setSource first; a null source makes cursor throw NullPointerException.
     */
    public final NameNodeCursor cursor() {
        return new NameNodeCursor().setHead(this.source.firstNode());
    }

    public final NameNodeCursorBuilder setSource(Group source) {
        this.source = source;
        return this;
    }
}
