/*
 * Both accessors raise a NullPointerException through throw null on every call.
 */
package com.solvelix.wordstacks;

class NotifierSource
{
    public final Notifier notifierAt(int index)
    {
        throw null;
    }

    public final PoolEntry poolEntry()
    {
        throw null;
    }
}
