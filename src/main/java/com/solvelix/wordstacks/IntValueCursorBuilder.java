package com.solvelix.wordstacks;

class IntValueCursorBuilder {
    IntKeyMap source = null;

    /**
     * Call setSource first; a null source makes cursor throw NullPointerException.
     */
    public final IntValueCursor cursor() {
        return new IntValueCursor().setHead(this.source.firstNode());
    }

    public final IntValueCursorBuilder setSource(IntKeyMap source) {
        this.source = source;
        return this;
    }
}
