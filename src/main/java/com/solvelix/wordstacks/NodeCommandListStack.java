/*
 * LIFO stack whose entries are whole NodeCommandList objects, with the newest list at index
 * size-1.
 */
package com.solvelix.wordstacks;

class NodeCommandListStack
{
    int size = 0;
    NodeCommandList[] items = new NodeCommandList[0];

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final NodeCommandList pop()
    {
        // Requires isEmpty() to be false; the vacated slot is set to empty.
        final NodeCommandList top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final NodeCommandList x)
    {
        // A full array grows to size*2+10 slots, e.g. 0 to 10 to 30.
        if (size==Utils.arrayLength(items))
            items = (NodeCommandList[])Utils.resizeArray(items,size*2+10,NodeCommandList.class);
        items[size++] = x;
    }

    public final NodeCommandListStack self() { return this; }
    static NodeCommandList empty;
}
