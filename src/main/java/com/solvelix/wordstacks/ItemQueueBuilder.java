package com.solvelix.wordstacks;

class ItemQueueBuilder {
    SortedStringMap2 source = null;

    /**
     * Call setSource first; a null source makes build throw NullPointerException.
     */
    public final ItemQueue build() {
        return new ItemQueue().setHead(this.source.firstNode());
    }

    public final ItemQueueBuilder setSource(SortedStringMap2 source) {
        this.source = source;
        return this;
    }
}
