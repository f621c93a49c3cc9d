/*
 * Declares one method that never returns normally; calling it throws NullPointerException.
 */
package com.solvelix.wordstacks;

class PlaceholderHolder {
    public final int unimplemented() {
        throw null;
    }
}
