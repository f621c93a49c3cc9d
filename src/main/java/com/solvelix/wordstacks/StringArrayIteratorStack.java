/*
 * Holds StringArrayIterator handles for reuse as a LIFO stack over a growable array; pop gives
 * back the most recently pushed handle, or null when the stack is empty.
 */
package com.solvelix.wordstacks;

class StringArrayIteratorStack
{
    static StringArrayIterator emptyValue;

    StringArrayIterator[] items = new StringArrayIterator[0];

    int count = 0;

    public final StringArrayIteratorStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final StringArrayIterator pop()
    {
        if (this.count > 0)
        {
            StringArrayIterator v = this.items[this.count - 1];
            StringArrayIterator[] items = this.items;
            int i = this.count - 1;
            this.count = i;
            // Store emptyValue in the freed slot so the stack no longer refers to the handle it
            // gave out.
            items[i] = StringArrayIteratorStack.emptyValue;
            return v;
        }
        return null;
    }

    public final void push(StringArrayIterator v)
    {
        // Capacity goes from count to count * 2 + 10 when full, e.g. 10 to 30.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (StringArrayIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, StringArrayIterator.class);
        StringArrayIterator[] items = this.items;
        int i = this.count;
        items[i] = v;
        this.count = i + 1;
    }
}
