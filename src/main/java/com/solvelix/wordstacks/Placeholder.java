/*
 * Declares one final method, compute, which takes a float and is declared to return an int.
 */
package com.solvelix.wordstacks;

class Placeholder {
    public final int compute(float value) {
        throw null;
    }
}
