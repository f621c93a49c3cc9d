/*
 * An index-addressed list of PersistedPair entries. add appends, growing the array to twice the
 * count plus ten when it is full, and get returns null outside 0..count-1. clear and removeAt
 * overwrite freed slots with the static empty placeholder, so no old references remain past count.
 */
package com.solvelix.wordstacks;

class PersistedPairStack
{
    static PersistedPair empty;
    PersistedPair[] items;
    int count;
    boolean unordered;

    public PersistedPairStack()
    {
        this.items = new PersistedPair[0];
        this.count = 0;
        this.unordered = false;
    }

    public final PersistedPairStack self()
    {
        return this;
    }

    public final void clear()
    {
        for (int index = 0; index < this.count; index++)
        {
            this.items[index] = PersistedPairStack.empty;
        }
        this.count = 0;
    }

    public final PersistedPair get(int index)
    {
        if (index < 0 || index >= this.count) return null;
        return this.items[index];
    }

    public final int size()
    {
        return this.count;
    }

    public final void add(PersistedPair pair)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (PersistedPair[])Utils.resizeArray(this.items, (this.count * 2) + 10, PersistedPair.class);
        }

        this.items[this.count] = pair;
        this.count += 1;
    }

    /**
     * Returns false for an index outside the list. With unordered set, the last entry fills the
     * hole and order changes; otherwise every later entry shifts down one. Removing index 1 from
     * [a, b, c, d] gives [a, d, c] in the first case and [a, c, d] in the second.
     */
    public final boolean removeAt(int index)
    {
        if (index < 0 || index >= this.count) return false;
        if (this.unordered)
        {
            if (this.count > 0)
            {
                this.items[index] = this.items[this.count - 1];
            }
        }
        else for (; index < this.count - 1; index++)
        {
            this.items[index] = this.items[index + 1];
        }

        this.count -= 1;
        this.items[this.count] = PersistedPairStack.empty;
        return true;
    }
}
