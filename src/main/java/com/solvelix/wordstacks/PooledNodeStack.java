/*
 * Array-backed LIFO stack of PooledNode objects, with the live entries in items[0..size-1].
 */
package com.solvelix.wordstacks;

class PooledNodeStack
{
    int size = 0;
    PooledNode[] items = new PooledNode[0];

    public final void push(final PooledNode x)
    {
        // When full, capacity becomes size*2+10, so 0, 10, 30.
        if (size==Utils.arrayLength(items))
            items = (PooledNode[])Utils.resizeArray(items,size*2+10,PooledNode.class);
        items[size++] = x;
    }

    public final int size()
    {
        return size;
    }

    public final boolean isEmpty()
    {
        return size == 0;
    }

    public final PooledNode pop()
    {
        // Requires isEmpty() to be false; the vacated slot is reset to empty.
        final PooledNode top = items[--size];
        items[size] = empty;
        return top;
    }

    public final PooledNodeStack self() { return this; }
    static PooledNode empty;
}
