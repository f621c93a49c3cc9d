/*
 * Base effect whose update does nothing and returns 0; reset returns this.
 */
package com.solvelix.wordstacks;

class Effect {
    public int update(float delta) {
        return 0;
    }

    public final Effect reset() {
        return this;
    }
}
