/*
 * Holds two strings, both starting as "". set replaces them together and returns the pair for
 * chaining.
 */
package com.solvelix.wordstacks;

class TextPair {
    String first;
    String second;

    TextPair() {
        this.first = "";
        this.second = "";
    }

    public final TextPair set(final String first, final String second) {
        this.first = first;
        this.second = second;
        return this;
    }
}
