/*
 * Orders ints by plain subtraction: compare(3, 7) returns -4 and compare(7, 3) returns 4.
 */
package com.solvelix.wordstacks;

class IntTree extends IntTreeBase {
    public final IntTree reinit() {
        super.init();
        return this;
    }

    @Override
    public final int compare(final int a, final int b) {
        return a - b;
    }
}
