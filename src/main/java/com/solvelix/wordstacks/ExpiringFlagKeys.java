package com.solvelix.wordstacks;

/**
 * View of an ExpiringFlagCollection's offer ids; iterator() walks them in order.
 */
class ExpiringFlagKeys {
    ExpiringFlagCollection source = null;

    public final ExpiringFlagKeys setSource(ExpiringFlagCollection source) {
        this.source = source;
        return this;
    }

    /**
     * The ids are taken when the walk starts, so offers reset during it do not break it.
     */
    public final OfferKeyIterator iterator() {
        final String[] keys = new String[this.source.size];
        int count = 0;
        for (NamedExpiringFlagNode node = this.source.getHead(); node != null && count < keys.length; node = node.successor()) {
            keys[count] = node.name;
            count++;
        }
        return new OfferKeyIterator().start(keys, count);
    }
}
