package com.solvelix.wordstacks;

/**
 * View of an OfferMap's skus; iterator() walks them from the highest down.
 */
class OfferKeys {
    OfferMap source = null;

    public final OfferKeys setSource(OfferMap source) {
        this.source = source;
        return this;
    }

    /**
     * The skus are taken when the walk starts, so offers removed during it (disableOffer) do not
     * break it.
     */
    public final OfferKeyIterator iterator() {
        final String[] keys = new String[this.source.size];
        int count = 0;
        for (TreeNode19 node = this.source.last(); node != null && count < keys.length; node = node.successor()) {
            keys[count] = node.key;
            count++;
        }
        return new OfferKeyIterator().start(keys, count);
    }
}
