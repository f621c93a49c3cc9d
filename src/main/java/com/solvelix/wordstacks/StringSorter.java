/*
 * Orders the inherited tree's string keys lexicographically with String.compareTo, and init
 * returns itself after getSelf.
 */
package com.solvelix.wordstacks;

class StringSorter extends StringRedBlackTree {
    @Override
    public final int compareKeys(String a, String b) {
        return a.compareTo(b);
    }

    public final StringSorter init() {
        super.getSelf();
        return this;
    }
}
