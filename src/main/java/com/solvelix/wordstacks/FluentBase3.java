/*
 * Base type whose only member, self, returns the receiver unchanged.
 */
package com.solvelix.wordstacks;

class FluentBase3 {
    public final FluentBase3 self() {
        return this;
    }
}
