/*
 * Orders StringRedBlackMap keys by String.compareTo, which throws on a null key.
 */
package com.solvelix.wordstacks;

class StringComparator8 extends StringRedBlackMap {

    @Override
    public final int compareKeys(String a, String b) {
        return a.compareTo(b);
    }

    public final StringComparator8 reset() {
        super.init();
        return this;
    }
}
