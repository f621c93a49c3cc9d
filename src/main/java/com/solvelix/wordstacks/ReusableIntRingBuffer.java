/*
 * An IntRingBuffer whose reuse runs the base self() setup and returns this instance.
 */
package com.solvelix.wordstacks;

class ReusableIntRingBuffer extends IntRingBuffer {
    public final ReusableIntRingBuffer reuse() {
        super.self();
        return this;
    }
}
