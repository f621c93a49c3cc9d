/*
 * Declares a holder getter and a readiness check, each ending in throw null.
 */
package com.solvelix.wordstacks;

class ConfigStub {

    public final EmptyHolder getHolder() {
        throw null;
    }

    public final boolean isReady() {
        throw null;
    }
}
