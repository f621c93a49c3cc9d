/*
 * Orders strings by String.compareTo, lexicographically by UTF-16 code unit.
 */
package com.solvelix.wordstacks;

class StringComparator9 extends SortedTree2 {
    @Override
    public final int compare(String a, String b) {
        return a.compareTo(b);
    }

    public final StringComparator9 reinit() {
        super.self();
        return this;
    }
}
