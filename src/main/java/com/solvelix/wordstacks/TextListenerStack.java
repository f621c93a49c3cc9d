/*
 * Array-backed LIFO stack of TextListener objects, with the top at index size-1.
 */
package com.solvelix.wordstacks;

class TextListenerStack
{
    int size = 0;
    TextListener[] items = new TextListener[0];

    public final void push(final TextListener x)
    {
        // When full, capacity becomes size*2+10, e.g. 0, 10, 30.
        if (size==Utils.arrayLength(items))
            items = (TextListener[])Utils.resizeArray(items,size*2+10,TextListener.class);
        items[size++] = x;
    }

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final TextListener pop()
    {
        // Requires isEmpty() to be false; the freed slot is reset to empty.
        final TextListener top = items[--size];
        items[size] = empty;
        return top;
    }

    public final TextListenerStack self() { return this; }
    static TextListener empty;
}
