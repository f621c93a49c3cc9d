/*
 * LoadCallback subclass with a self accessor and a static identity that returns its argument
 * unchanged.
 */
package com.solvelix.wordstacks;

class IdentityStringHelper extends LoadCallback {
    public final IdentityStringHelper self() {
        return this;
    }

    public static String identity(String value) {
        return value;
    }
}
