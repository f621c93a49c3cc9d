/*
 * Orders the tree's string keys with String.compareTo, which compares UTF-16 code units, so "B"
 * sorts before "a".
 */
package com.solvelix.wordstacks;

class StringComparator3 extends KeyedRedBlackTree {

    @Override
    public final int compareKeys(String key1, String key2) {
        return key1.compareTo(key2);
    }

    public final StringComparator3 initialize() {
        super.getSelf();
        return this;
    }

}
