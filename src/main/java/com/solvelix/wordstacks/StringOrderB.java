/*
 * Supplies case-sensitive String.compareTo ordering to SortedKeyTree; reset reinitialises it and
 * returns the same object.
 */
package com.solvelix.wordstacks;

class StringOrderB extends SortedKeyTree {
    public final StringOrderB reset() {
        super.init();
        return this;
    }

    @Override
    public final int compare(String o1, String o2)
    {
        return o1.compareTo(o2);
    }
}
