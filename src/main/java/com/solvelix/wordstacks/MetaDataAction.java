package com.solvelix.wordstacks;

/**
 * The action of a MetaData definition. As StubBase, both methods always throw
 * NullPointerException and never return.
 */
class MetaDataAction
{
    public final int start() {
        throw null;
    }

    public final int apply() {
        throw null;
    }
}
