package com.solvelix.wordstacks;

class SpineSlotAttachmentStackBuilder {
    SpineSlotAttachmentCollection source = null;

    public final SpineSlotAttachmentStackBuilder setSource(SpineSlotAttachmentCollection source) {
        this.source = source;
        return this;
    }

    /**
     * Requires setSource first; a null source throws NullPointerException. Reads the head once.
     */
    public final LinkedSpineSlotAttachmentStack build() {
        return new LinkedSpineSlotAttachmentStack().setHead(this.source.getHead());
    }
}
