package com.solvelix.wordstacks;

/**
 * View of an OfferCodeMap's ids; iterator() walks them in order.
 */
class OfferCodeKeys {
    OfferCodeMap source = null;

    public final OfferCodeKeys setSource(OfferCodeMap source) {
        this.source = source;
        return this;
    }

    /**
     * The ids are taken when the walk starts, so codes changed during it do not break it.
     */
    public final OfferCodeKeyIterator iterator() {
        final String[] keys = new String[this.source.size];
        int count = 0;
        for (Incident node = this.source.getHead(); node != null && count < keys.length; node = node.successor()) {
            keys[count] = node.name;
            count++;
        }
        return new OfferCodeKeyIterator().start(keys, count);
    }
}
