/*
 * Mutable pair of ints; set() assigns both and returns this for chaining.
 */
package com.solvelix.wordstacks;

class IntPair2 {
    int x = 0;
    int y = 0;

    public final IntPair2 set(int px, int py) {
        this.x = px;
        this.y = py;
        return this;
    }
}
