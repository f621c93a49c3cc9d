/*
 * Stack of PooledNodeIterator values on a growable array: push adds on top, isEmpty and pop let a
 * pool hand them back out, and pop returns null when nothing is stored.
 */
package com.solvelix.wordstacks;

class PooledNodeIteratorStack
{
    static PooledNodeIterator emptyValue;

    PooledNodeIterator[] items = new PooledNodeIterator[0];

    int count = 0;

    public final PooledNodeIteratorStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final PooledNodeIterator pop()
    {
        if (this.count > 0)
        {
            PooledNodeIterator v = this.items[this.count - 1];
            PooledNodeIterator[] items = this.items;
            int i = this.count - 1;
            this.count = i;
            // Overwrite the freed top slot with emptyValue so the array stops holding the returned
            // iterator.
            items[i] = PooledNodeIteratorStack.emptyValue;
            return v;
        }
        return null;
    }

    public final void push(PooledNodeIterator v)
    {
        // At capacity, ask for count * 2 + 10 slots, so 0 becomes 10 and 10 becomes 30.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (PooledNodeIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledNodeIterator.class);
        PooledNodeIterator[] items = this.items;
        int i = this.count;
        items[i] = v;
        this.count = i + 1;
    }
}
