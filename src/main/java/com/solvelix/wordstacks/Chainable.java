/*
 * Abstract base whose only member, self(), returns the instance itself.
 */
package com.solvelix.wordstacks;

abstract class Chainable {
    public final Chainable self() {
        return this;
    }
}
