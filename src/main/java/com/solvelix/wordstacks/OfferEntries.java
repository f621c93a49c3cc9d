package com.solvelix.wordstacks;

/**
 * View of an OfferMap's offers; iterator() yields them from the highest sku down, as
 * TreeNode19.successor walks.
 */
class OfferEntries {
    OfferMap source = null;

    public final OfferEntries setSource(OfferMap source) {
        this.source = source;
        return this;
    }

    public final ExpiringItemNodeIterator iterator() {
        return ExpiringItemNodeIterator.obtain(this.source.last());
    }
}
