/*
 * Array-backed LIFO stack of NamedCxNode objects; push appends at index size and pop removes from
 * index size-1.
 */
package com.solvelix.wordstacks;

class NamedCxNodeStack
{
    int size = 0;
    NamedCxNode[] items = new NamedCxNode[0];

    public final void push(final NamedCxNode x)
    {
        // When full, capacity becomes size*2+10, e.g. 10, then 30.
        if (size==Utils.arrayLength(items))
            items = (NamedCxNode[])Utils.resizeArray(items,size*2+10,NamedCxNode.class);
        items[size++] = x;
    }

    public final int size()
    {
        return size;
    }

    public final NamedCxNode pop()
    {
        // Call only when size() is positive; the freed slot is set to empty.
        final NamedCxNode top = items[--size];
        items[size] = empty;
        return top;
    }

    public final NamedCxNodeStack self() { return this; }
    static NamedCxNode empty;
}
