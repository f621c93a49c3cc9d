/*
 * Mutable pair of a text and an integer value, set in one call.
 */
package com.solvelix.wordstacks;

class LabelEntry
{
    public final LabelEntry set(String name, int size) { text = name; value = size; return this; }

    String text = "";
    int value = 0;
}
