/*
 * Integer-keyed tree ordered by plain subtraction of keys; self refreshes the base before
 * returning it.
 */
package com.solvelix.wordstacks;

class IntComparator3 extends IntRedBlackTree3 {

    public final IntComparator3 self() {
        super.refresh();
        return this;
    }

    @Override
    public final int compare(final int p0, final int p1) {
        return p0 - p1;
    }
}
