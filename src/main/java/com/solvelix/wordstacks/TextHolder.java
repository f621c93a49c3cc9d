/*
 * Pairs a Rect2 target with a String label, which start as null and "".
 */
package com.solvelix.wordstacks;

class TextHolder {
    Rect2 target;
    String label;

    TextHolder() {
        this.target = null;
        this.label = "";
    }

    public final TextHolder self() {
        return this;
    }
}
