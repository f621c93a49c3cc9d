/*
 * A Sprite whose prepare resets it and returns itself for chaining.
 */
package com.solvelix.wordstacks;

class Resettable extends Sprite {
    public final Resettable prepare() {
        super.reset();
        return this;
    }
}
