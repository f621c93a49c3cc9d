/*
 * Orders the inherited tree's string keys lexicographically with String.compareTo, and init calls
 * withPool before returning itself.
 */
package com.solvelix.wordstacks;

class StringComparator4 extends RedBlackTree9 {
    @Override
    public final int compare(String a, String b) {
        return a.compareTo(b);
    }

    public final StringComparator4 init() {
        super.withPool();
        return this;
    }
}
