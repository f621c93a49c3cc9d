/*
 * Wraps a RecordCollection and builds a new LinkedRecordStack that starts at its head; setSource
 * must be called first.
 */
package com.solvelix.wordstacks;

class RecordStackBuilder {
    RecordCollection source = null;

    public final RecordStackBuilder setSource(RecordCollection source) {
        this.source = source;
        return this;
    }

    public final LinkedRecordStack build() {
        return new LinkedRecordStack().setHead(this.source.getHead());
    }
}
