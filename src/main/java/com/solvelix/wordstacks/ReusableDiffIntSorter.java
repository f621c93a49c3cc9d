package com.solvelix.wordstacks;

class ReusableDiffIntSorter extends IntSorter {
    /**
     * Orders ints ascending by the sign of their difference.
     */
    @Override
    public final int compare(int i, int i2) {
        return i - i2;
    }

    public final ReusableDiffIntSorter reuse() {
        super.reset();
        return this;
    }
}
