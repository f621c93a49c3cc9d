/*
 * Array-backed LIFO stack of ActionNode objects; the first size slots of items hold the live
 * entries, with the top at index size-1.
 */
package com.solvelix.wordstacks;

class ActionNodeStack
{
    int size = 0;
    ActionNode[] items = new ActionNode[0];

    public final int size()
    {
        return size;
    }

    public final ActionNode pop()
    {
        // Requires size > 0, so check size() first; the vacated top slot is reset to empty.
        final ActionNode top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final ActionNode x)
    {
        if (size==Utils.arrayLength(items))
            items = (ActionNode[])Utils.resizeArray(items,size*2+10,ActionNode.class);
        items[size++] = x;
    }

    public final ActionNodeStack self() { return this; }
    static ActionNode empty;
}
