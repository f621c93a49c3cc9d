/*
 * Array-backed LIFO stack of NamedIntNode objects, growing its array on demand as entries are
 * pushed.
 */
package com.solvelix.wordstacks;

class NamedIntNodeStack
{
    int size = 0;
    NamedIntNode[] items = new NamedIntNode[0];

    public final int size()
    {
        return size;
    }

    public final NamedIntNode pop()
    {
        // Requires size > 0; the freed slot is reset to empty.
        final NamedIntNode top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final NamedIntNode x)
    {
        // Capacity follows size*2+10 when full: 0, 10, 30, 70.
        if (size==Utils.arrayLength(items))
            items = (NamedIntNode[])Utils.resizeArray(items,size*2+10,NamedIntNode.class);
        items[size++] = x;
    }

    public final NamedIntNodeStack self() { return this; }
    static NamedIntNode empty;
}
