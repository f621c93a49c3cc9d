package com.solvelix.wordstacks;

class Event2Stack
{
    int size = 0;
    Event2[] items = new Event2[0];

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final Event2 pop()
    {
        // Check isEmpty() before popping.
        final Event2 top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final Event2 x)
    {
        // Grows to size*2+10 slots only when every slot is used.
        if (size==Utils.arrayLength(items))
            items = (Event2[])Utils.resizeArray(items,size*2+10,Event2.class);
        items[size++] = x;
    }

    public final Event2Stack self() { return this; }

    static Event2 empty;
}
