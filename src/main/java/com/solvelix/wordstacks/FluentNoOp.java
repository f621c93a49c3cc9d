/*
 * withBounds ignores both arguments and returns this for call chaining.
 */
package com.solvelix.wordstacks;

class FluentNoOp {
    public final FluentNoOp withBounds(int first, int second) { return this; }
}
