package com.solvelix.wordstacks;

class IntValueCursorBuilder {
    Pattern2 source = null;

    /**
     * Call setSource first; a null source makes build throw NullPointerException.
     */
    public final IntValueCursor build() {
        return new IntValueCursor().setHead(this.source.firstNode());
    }

    public final IntValueCursorBuilder setSource(Pattern2 source) {
        this.source = source;
        return this;
    }
}
