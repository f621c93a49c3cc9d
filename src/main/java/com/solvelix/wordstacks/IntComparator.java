package com.solvelix.wordstacks;

/**
 * Int-keyed tree ordered ascending.
 */
class IntComparator extends AbstractIntTree {
    public final IntComparator init() {
        super.self();
        return this;
    }

    @Override
    public final int compareInts(final int first, final int second) {
        return first - second;
    }
}
