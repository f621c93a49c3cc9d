/*
 * LIFO stack of Slot2 nodes on a growable array; push enlarges storage to count * 2 + 10 when
 * full, and pop clears the vacated slot with emptyValue.
 */
package com.solvelix.wordstacks;

class Slot2Stack
{
    static Slot2 emptyValue;

    Slot2[] items = new Slot2[0];

    int count = 0;

    public final Slot2Stack self()
    {
        return this;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final Slot2 pop()
    {
        // No empty check here: callers must see getCount() > 0 first, as an empty stack would
        // index -1.
        int i = this.count - 1;
        this.count = i;
        Slot2[] items = this.items;
        Slot2 node = items[i];
        items[i] = Slot2Stack.emptyValue;
        return node;
    }

    public final void push(Slot2 node)
    {
        if (this.count == Utils.arrayLength(this.items))
            this.items = (Slot2[]) Utils.resizeArray(this.items, this.count * 2 + 10, Slot2.class);
        Slot2[] items = this.items;
        int i = this.count;
        items[i] = node;
        this.count = i + 1;
    }
}
