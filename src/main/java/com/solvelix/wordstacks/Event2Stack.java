/*
 * Array-backed LIFO stack of Event objects, with the top at index size-1 and growth to size*2+10
 * when full.
 */
package com.solvelix.wordstacks;

class Event2Stack
{
    int size = 0;
    Event[] items = new Event[0];

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final Event pop()
    {
        // Call only when isEmpty() is false; the popped slot is reset to empty.
        final Event top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final Event x)
    {
        if (size==Utils.arrayLength(items))
            items = (Event[])Utils.resizeArray(items,size*2+10,Event.class);
        items[size++] = x;
    }

    public final Event2Stack self() { return this; }

    static Event empty;
}
