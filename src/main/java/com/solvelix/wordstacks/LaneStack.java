/*
 * LIFO stack of WidgetIterator values on a growable array; push appends at count and pop takes
 * from the top, returning null when empty.
 */
package com.solvelix.wordstacks;

class LaneStack
{
    static WidgetIterator emptyValue;

    WidgetIterator[] items = new WidgetIterator[0];

    int count = 0;

    public final LaneStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final WidgetIterator pop()
    {
        if (this.count > 0)
        {
            WidgetIterator lane = this.items[this.count - 1];
            WidgetIterator[] items = this.items;
            int i = this.count - 1;
            this.count = i;
            // The vacated slot gets emptyValue so the popped iterator no longer sits in the array.
            items[i] = LaneStack.emptyValue;
            return lane;
        }
        return null;
    }

    public final void push(WidgetIterator v)
    {
        // Full storage is replaced with count * 2 + 10 slots: 0 to 10, 10 to 30.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (WidgetIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, WidgetIterator.class);
        WidgetIterator[] items = this.items;
        int i = this.count;
        items[i] = v;
        this.count = i + 1;
    }
}
