package com.solvelix.wordstacks;

/**
 * ObjectCache's skeleton loaders by name: RedBlackTree2 ordered by String.compareTo.
 */
class StringMap extends RedBlackTree2 {
    @Override
    public final int compare(String s1, String s2) {
        return s1.compareTo(s2);
    }
}
