/*
 * Keys compare by length before content, so "cat" sorts before "bird" and "bat" before "cat"; init
 * calls the base withTracking and returns this.
 */
package com.solvelix.wordstacks;

class WordFilter extends AbstractRedBlackTree {
    // Orders shorter keys first, then alphabetically.
    @Override
    public final int compareKeys(final String s, final String s2) {
        if (s.length() < s2.length()) {
            return -1;
        }
        if (s.length() > s2.length()) {
            return 1;
        }
        return s.compareTo(s2);
    }

    public final WordFilter init() {
        super.withTracking();
        return this;
    }
}
