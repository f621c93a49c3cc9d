/*
 * Array-backed LIFO stack of KeyedDataNode objects; the live entries occupy items[0..size-1].
 */
package com.solvelix.wordstacks;

class KeyedDataNodeStack
{
    int size = 0;
    KeyedDataNode[] items = new KeyedDataNode[0];

    public final void push(final KeyedDataNode x)
    {
        // A full array is replaced at capacity size*2+10, so it goes 0, 10, 30.
        if (size==Utils.arrayLength(items))
            items = (KeyedDataNode[])Utils.resizeArray(items,size*2+10,KeyedDataNode.class);
        items[size++] = x;
    }

    public final int size()
    {
        return size;
    }

    public final KeyedDataNode pop()
    {
        // Requires size > 0; the vacated slot is reset to empty.
        final KeyedDataNode top = items[--size];
        items[size] = empty;
        return top;
    }

    public final KeyedDataNodeStack self() { return this; }
    static KeyedDataNode empty;
}
