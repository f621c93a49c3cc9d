/*
 * Each toSnapshot call builds a new Snapshot initialised with source.maximum(), so setSource must
 * be called first.
 */
package com.solvelix.wordstacks;

class SnapshotBuilder {
    AttachmentSlot source;

    SnapshotBuilder() {
        this.source = null;
    }

    public final SnapshotBuilder setSource(final AttachmentSlot source) {
        this.source = source;
        return this;
    }

    public final Snapshot toSnapshot() {
        final Snapshot target = new Snapshot();
        target.init(this.source.maximum());
        return target;
    }
}
