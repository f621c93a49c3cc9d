package com.solvelix.wordstacks;

/**
 * View of an OfferCodeMap's codes; iterator() walks them in id order.
 */
class OfferCodeValues {
    OfferCodeMap source = null;

    public final OfferCodeValues setSource(OfferCodeMap source) {
        this.source = source;
        return this;
    }

    public final LinkedSkinEntryStack iterator() {
        return new LinkedSkinEntryStack().setHead(this.source.getHead());
    }
}
