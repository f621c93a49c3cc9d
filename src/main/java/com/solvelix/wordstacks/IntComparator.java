package com.solvelix.wordstacks;

/**
 * Int-keyed tree ordered ascending.
 */
class IntComparator extends AbstractIntTree {
    public final IntComparator init() {
        super.self();
        return this;
    }

    public final IntComparator reinit() {
        super.self();
        return this;
    }

    @Override
    public final int compare(final int first, final int second) {
        // Negative when first is smaller, so order is ascending: compare(2, 5) is -3.
        return first - second;
    }
}
