/*
 * Array-backed LIFO stack of DelayedCallback objects; push adds at index size and pop takes from
 * index size-1.
 */
package com.solvelix.wordstacks;

class DelayedCallbackStack
{
    int size = 0;
    DelayedCallback[] items = new DelayedCallback[0];

    public final void push(final DelayedCallback x)
    {
        // Capacity grows from 0 to 10, then 30, 70, following size*2+10.
        if (size==Utils.arrayLength(items))
            items = (DelayedCallback[])Utils.resizeArray(items,size*2+10,DelayedCallback.class);
        items[size++] = x;
    }

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final DelayedCallback pop()
    {
        // Requires a non-empty stack, so test isEmpty first; the freed slot is set to empty.
        final DelayedCallback top = items[--size];
        items[size] = empty;
        return top;
    }

    public final DelayedCallbackStack self() { return this; }
    static DelayedCallback empty;
}
