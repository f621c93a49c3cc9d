/*
 * Reinitializes the inherited TextBase state and returns itself for chaining.
 */
package com.solvelix.wordstacks;

class TextResetter extends TextBase {
    public final TextResetter resetText(String text) {
        super.initBase();
        return this;
    }
}
