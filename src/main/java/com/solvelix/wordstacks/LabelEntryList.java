/*
 * Collects LabelEntry items for traversal: add appends, clear empties, and acquire hands out an
 * iterator over the list.
 */
package com.solvelix.wordstacks;

class LabelEntryList
{
    public final void add (final LabelEntry item)
    {
        // Capacity grows to size * 2 + 10 slots, so it is 10 after the first add and 30 after the
        // eleventh.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (LabelEntry[]) Utils.resizeArray(this.items, this.size * 2 + 10, LabelEntry.class);
        this.items[this.size ++] = item;
    }

    public final void clear ()
    {
        // Live slots are reset to the shared empty value, and the array keeps its capacity for
        // refilling.
        for (int i = 0; i < this.size; i ++)
            this.items[i] = empty;
        this.size = 0;
    }

    int size;

    public final boolean isNotEmpty ()
    {
        return this.size > 0;
    }

    static LabelEntry empty;

    LabelEntry[] items;
    public final LabelEntryIterator acquire ()
    {
        // initialized is static, so only the first acquire on any LabelEntryList gets a pooled iterator;
        // later calls create new ones.
        final LabelEntryIterator i = initialized != 0 ? LabelEntryIterator.create(this) : PooledLabelEntryIterator.obtain(this);
        // The flag is set after the choice, so this very call still takes the first-call branch.
        initialized = 1;
        return i;
    }

    static int initialized;

    LabelEntryList ()
    {
        int initialCapacity = 0;
        this.items = new LabelEntry[initialCapacity];
        this.size = 0;
    }

    public final int getSize ()
    {
        return this.size;
    }

    public final LabelEntryList self ()
    {
        return this;
    }
}
