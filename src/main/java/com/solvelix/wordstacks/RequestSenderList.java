/*
 * Append-only list of RequestSender objects with indexed reads and a count.
 */
package com.solvelix.wordstacks;

class RequestSenderList
{
    int size = 0;
    RequestSender[] items = new RequestSender[0];

    public final RequestSender get(final int i)
    {
        // i must be in [0, size); there is no bounds check against size.
        return items[i];
    }

    public final void push(final RequestSender x)
    {
        // Growth to size*2+10 gives capacities 10, 30, 70.
        if (size==Utils.arrayLength(items))
            items = (RequestSender[])Utils.resizeArray(items,size*2+10,RequestSender.class);
        items[size++] = x;
    }

    public final int size()
    {
        return size;
    }

    public final RequestSenderList self() { return this; }
    static RequestSender empty;
}
