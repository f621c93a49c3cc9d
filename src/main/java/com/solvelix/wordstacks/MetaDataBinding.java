package com.solvelix.wordstacks;

/**
 * The child binding of a MetaData definition. As StubBase, both methods always throw
 * NullPointerException and never return.
 */
class MetaDataBinding
{
    public final int link(int index) {
        throw null;
    }

    public final int unlink() {
        throw null;
    }
}
