/*
 * LIFO stack of NamedByNode objects read from the top, where the top is items[size-1].
 */
package com.solvelix.wordstacks;

class NamedByNodeStack
{
    int size = 0;
    NamedByNode[] items = new NamedByNode[0];

    public final int size()
    {
        return size;
    }

    public final NamedByNode pop()
    {
        // Requires size > 0; the vacated slot is reset to empty.
        final NamedByNode top = items[--size];
        items[size] = empty;
        return top;
    }

    public final NamedByNodeStack self() { return this; }
    static NamedByNode empty;
}
