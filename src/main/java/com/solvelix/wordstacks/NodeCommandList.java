/*
 * Growable sequence of NodeCommand objects that works both as a stack through push and pop and as
 * an indexed list through get, with clear resetting it for reuse.
 */
package com.solvelix.wordstacks;

class NodeCommandList
{
    int size = 0;
    NodeCommand[] items = new NodeCommand[0];

    public final int size()
    {
        return size;
    }

    public final NodeCommand pop()
    {
        // Requires isEmpty() to be false; the returned command is the most recently pushed.
        final NodeCommand top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final NodeCommand x)
    {
        if (size==Utils.arrayLength(items))
            items = (NodeCommand[])Utils.resizeArray(items,size*2+10,NodeCommand.class);
        items[size++] = x;
    }

    public final NodeCommand get(final int i)
    {
        // i must be below size; slots past it hold empty or nothing set.
        return items[i];
    }

    public final void clear()
    {
        // Resets only the live slots to empty and keeps the array for later pushes.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final NodeCommandList self() { return this; }
    static NodeCommand empty;
}
