/*
 * Append-only list of TableEntry objects that is iterated through a TableEntryListIterator built
 * on this list.
 */
package com.solvelix.wordstacks;

class TableEntryList
{
    int size = 0;
    TableEntry[] items = new TableEntry[0];

    public final TableEntryListIterator view()
    {
        // Each call builds a fresh iterator bound to this list.
        return new TableEntryListIterator().init(this);
    }

    public final int size()
    {
        return size;
    }

    public final void push(final TableEntry x)
    {
        // Capacity grows as size*2+10 when full: 10, 30, 70.
        if (size==Utils.arrayLength(items))
            items = (TableEntry[])Utils.resizeArray(items,size*2+10,TableEntry.class);
        items[size++] = x;
    }

    public final TableEntryList self() { return this; }
    static TableEntry empty;
}
