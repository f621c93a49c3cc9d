package com.solvelix.wordstacks;

/**
 * View of a SetCollectionMap's sets; iterator() walks them in name order.
 */
class SetCollectionValues {
    SetCollectionMap source = null;

    public final SetCollectionValues setSource(SetCollectionMap source) {
        this.source = source;
        return this;
    }

    public final SetCollectionCursor iterator() {
        return new SetCollectionCursor().start(this.source.map.values().iterator());
    }
}
