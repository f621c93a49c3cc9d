package com.solvelix.wordstacks;

/**
 * View of an ExpiringFlagCollection's offers; iterator() walks them in id order.
 */
class ExpiringFlagValues {
    ExpiringFlagCollection source = null;

    public final ExpiringFlagValues setSource(ExpiringFlagCollection source) {
        this.source = source;
        return this;
    }

    public final LinkedExpiringFlagStack iterator() {
        return new ExpiringFlagStackBuilder().setSource(this.source).build();
    }
}
