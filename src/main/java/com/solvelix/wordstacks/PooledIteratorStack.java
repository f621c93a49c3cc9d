/*
 * Holds PooledIterator objects in last-in, first-out order, in an array that grows to twice the
 * count plus ten when full (ten slots on the first push). pop returns null when nothing is held,
 * and otherwise blanks the vacated slot with the static empty placeholder before returning the
 * item.
 */
package com.solvelix.wordstacks;

class PooledIteratorStack
{
    static PooledIterator empty;
    PooledIterator[] items;
    int count;

    public PooledIteratorStack()
    {
        this.items = new PooledIterator[0];
        this.count = 0;
    }

    public final PooledIteratorStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    // Take most recent item
    public final PooledIterator pop()
    {
        if (this.count <= 0) return null;

        int lastId = this.count - 1;
        this.count = lastId;
        PooledIterator item = this.items[lastId];
        this.items[lastId] = empty;
        return item;
    }

    public final void push(PooledIterator item)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (PooledIterator[])Utils.resizeArray(this.items, (this.count * 2) + 10, PooledIterator.class);
        }

        this.items[this.count] = item;
        this.count += 1;
    }
}
