package com.solvelix.wordstacks;

/**
 * View of a RuleMap's rules; iterator() walks them in key order.
 */
class RuleMapEntries {
    RuleMap source = null;

    public final RuleMapEntries setSource(RuleMap source) {
        this.source = source;
        return this;
    }

    public final PooledListIterator iterator() {
        return PooledListIterator.obtain(this.source.firstNode());
    }
}
