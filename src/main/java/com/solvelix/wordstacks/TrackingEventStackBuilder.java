/*
 * Wraps a SortedStringStackBase and builds a new LinkedTrackingEventStack that starts at its head;
 * setSource must come before build.
 */
package com.solvelix.wordstacks;

class TrackingEventStackBuilder {
    SortedStringStackBase source = null;

    public final TrackingEventStackBuilder setSource(SortedStringStackBase source) {
        this.source = source;
        return this;
    }

    public final LinkedTrackingEventStack build() {
        return new LinkedTrackingEventStack().setHead(this.source.getHead());
    }
}
