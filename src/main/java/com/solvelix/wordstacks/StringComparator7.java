/*
 * StringRedBlackTree2 subclass whose compare orders strings by String.compareTo, which is
 * lexicographic UTF-16 order.
 */
package com.solvelix.wordstacks;

class StringComparator7 extends StringRedBlackTree2 {
    @Override
    public final int compare(String s1, String s2) {
        return s1.compareTo(s2);
    }

    public final StringComparator7 init() {
        super.self();
        return this;
    }
}
