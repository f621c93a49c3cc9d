package com.solvelix.wordstacks;

class MessageSinkStack
{
    int size = 0;
    MessageSink[] items = new MessageSink[0];

    public final void push(final MessageSink x)
    {
        // A full array grows to size*2+10 slots, for example from 10 to 30.
        if (size==Utils.arrayLength(items))
            items = (MessageSink[])Utils.resizeArray(items,size*2+10,MessageSink.class);
        items[size++] = x;
    }

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final MessageSink pop()
    {
        // Precondition: isEmpty() is false.
        final MessageSink top = items[--size];
        items[size] = empty;
        return top;
    }

    public final MessageSinkStack self() { return this; }
    static MessageSink empty;
}
