/*
 * Wraps a SortedStringRingBase, and its iterator method builds a new
 * LinkedSpineSlotAttachmentStack that starts at the source's head; setSource must be called before
 * iterator.
 */
package com.solvelix.wordstacks;

class SpineSlotAttachmentStackBuilder {
    SortedStringRingBase source = null;

    public final SpineSlotAttachmentStackBuilder setSource(SortedStringRingBase source) {
        this.source = source;
        return this;
    }

    public final LinkedSpineSlotAttachmentStack iterator() {
        return new LinkedSpineSlotAttachmentStack().setHead(this.source.getHead());
    }
}
