package com.solvelix.wordstacks;

class IntComparator extends IntCompareBase {
    public final IntComparator reinit() {
        super.self();
        return this;
    }

    @Override
    public final int compare(int a, int b) {
        // Negative when a is smaller, so order is ascending: compare(2, 5) is -3.
        return a - b;
    }
}
