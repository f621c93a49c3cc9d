/*
 * A stack of spare StackNode objects. push appends, reallocating to count*2+10 slots when the
 * array is full. pop returns the most recent node, or null when isEmpty, and puts the static empty
 * placeholder into its slot so the pool keeps no reference to the node it gave out.
 */
package com.solvelix.wordstacks;

class StackNodePool
{
    static StackNode empty;
    int count;
    StackNode[] items;

    public StackNodePool()
    {
        this.items = new StackNode[0];
        this.count = 0;
    }

    public final StackNodePool self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    // Take most recent item
    public final StackNode pop()
    {
        if (this.count <= 0) return null;

        int lastId = this.count - 1;
        this.count = lastId;
        StackNode item = this.items[lastId];
        this.items[lastId] = empty;
        return item;
    }

    public final void push(StackNode item)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (StackNode[])Utils.resizeArray(this.items, (this.count * 2) + 10, StackNode.class);
        }

        this.items[this.count] = item;
        this.count += 1;
    }
}
