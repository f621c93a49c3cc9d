/*
 * Indexed read access to LoadListener entries; get does not check i against size.
 */
package com.solvelix.wordstacks;

class LoadListenerArray
{
    int size;
    LoadListener[] items;

    public final int size()
    {
        return size;
    }

    public final LoadListener get(final int i)
    {
        return items[i];
    }

    static LoadListener empty;
}
