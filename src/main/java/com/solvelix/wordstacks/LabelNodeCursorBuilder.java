package com.solvelix.wordstacks;

class LabelNodeCursorBuilder {
    StringKeyMap source = null;

    /**
     * Call setSource first; a null source makes cursor throw NullPointerException.
     */
    public final LabelNodeCursor cursor() {
        return new LabelNodeCursor().setHead(this.source.firstNode());
    }

    public final LabelNodeCursorBuilder setSource(StringKeyMap source) {
        this.source = source;
        return this;
    }
}
