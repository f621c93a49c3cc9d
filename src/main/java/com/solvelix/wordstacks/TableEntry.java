/*
 * Pairs a glyph index with its text, which Table.load writes into each font; setValues fills both
 * and returns the entry for chaining.
 */
package com.solvelix.wordstacks;

class TableEntry {
    int index = 0;
    String text = "";

    public final TableEntry setValues(int index, String text) {

        this.index = index;
        this.text = text;
        return this;
    }
}
