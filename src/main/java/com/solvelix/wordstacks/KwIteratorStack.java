package com.solvelix.wordstacks;

class KwIteratorStack
{
    static KwIterator blank;
    KwIterator[] items;
    int size;

    KwIteratorStack()
    {
        // Starts with no capacity; the first push grows the array to 10, then 30, then 70 (size *
        // 2 + 10).
        items = new KwIterator[0];
        size = 0;
    }

    public final KwIteratorStack getSelf()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return (size == 0);
    }

    public final KwIterator pop()
    {
        if (size > 0)
        {
            // Popping from an empty stack returns null and leaves size at 0.
            size--;
            KwIterator item = items[size];
            // Overwrites the vacated slot so the array stops holding the popped iterator.
            items[size] = blank;
            return item;
        }
        return null;
    }

    public final void push(KwIterator item)
    {
        if (size == Utils.arrayLength(items))
        {
            items = (KwIterator[]) Utils.resizeArray(items, size * 2 + 10, KwIterator.class);
        }
        items[size] = item;
        size++;
    }


}
