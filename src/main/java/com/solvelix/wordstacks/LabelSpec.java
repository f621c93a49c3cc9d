/*
 * Holds a text label and an integer scale; setValues assigns both and returns this instance so
 * calls can be chained.
 */
package com.solvelix.wordstacks;

class LabelSpec {
    String label = "";
    int scale = 0;

    public final LabelSpec setValues(String label, int scale) {
        this.label = label;
        this.scale = scale;
        return this;
    }
}
