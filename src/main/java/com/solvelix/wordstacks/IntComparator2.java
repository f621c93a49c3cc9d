/*
 * Orders int keys for the inherited tree by subtracting them, and init refreshes the tree.
 */
package com.solvelix.wordstacks;

class IntComparator2 extends IntRedBlackTree3 {
    @Override
    public final int compare(int a, int b) {
        return a - b;
    }

    public final IntComparator2 init() {
        super.refresh();
        return this;
    }
}
