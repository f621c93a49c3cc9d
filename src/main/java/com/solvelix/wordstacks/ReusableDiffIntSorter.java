/*
 * An IntSorterBase whose reuse runs resetBase and whose compare orders ints ascending by
 * difference.
 */
package com.solvelix.wordstacks;

class ReusableDiffIntSorter extends IntSorterBase {
    @Override
    public final int compare(int i, int i2) {
        return i - i2;
    }

    public final ReusableDiffIntSorter reuse() {
        super.resetBase();
        return this;
    }
}
