/*
 * Session stub: build returns the same instance, and start returns 0 and does nothing else.
 */
package com.solvelix.wordstacks;

class SessionBuilder {

    public final SessionBuilder build() {
        return this;
    }

    public final int start() {
        return 0;
    }
}
