/*
 * Any call to log ends by throwing a NullPointerException, and nothing is recorded.
 */
package com.solvelix.wordstacks;

class StubLogger {
    public void log(final String tag, final String message) {
        throw null;
    }
}
