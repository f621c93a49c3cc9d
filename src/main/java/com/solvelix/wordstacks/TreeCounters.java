/*
 * Three mutable integer counters, each starting at zero.
 */
package com.solvelix.wordstacks;

class TreeCounters {
    int primary = 0;
    int secondary = 0;
    int tertiary = 0;

    public final TreeCounters getSelf() {
        return this;
    }
}
