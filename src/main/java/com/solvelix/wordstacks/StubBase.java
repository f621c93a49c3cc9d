/*
 * Declares two final accessors, getOwner and getCount, which subclasses inherit but cannot
 * override.
 */
package com.solvelix.wordstacks;

class StubBase
{

    public final Owner getOwner() {
        throw null;
    }

    public final int getCount() {
        throw null;
    }
}
