/*
 * Collects SaveData items for later traversal: add appends, clear empties, and iterator returns an
 * iterator over the list.
 */
package com.solvelix.wordstacks;

class SaveDataList
{
    public final void clear ()
    {
        // Live slots get the shared empty value, and the capacity is kept.
        for (int i = 0; i < this.size; i ++)
            this.items[i] = empty;
        this.size = 0;
    }

    SaveData[] items;
    int size;

    static SaveData empty;

    public final void add (final SaveData item)
    {
        // A full array regrows to size * 2 + 10 slots, so capacities go 0, 10, 30, 70.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (SaveData[]) Utils.resizeArray(this.items, this.size * 2 + 10, SaveData.class);
        this.items[this.size ++] = item;
    }

    public final SaveDataIterator iterator ()
    {
        // initialized is static, so only the first acquire on any SaveDataList gets a pooled iterator;
        // later calls create new ones.
        final SaveDataIterator i = initialized != 0 ? SaveDataIterator.create(this) : PooledSaveDataIterator.obtain(this);
        // Setting the flag after the choice lets this first call still take the pooled branch.
        initialized = 1;
        return i;
    }

    static int initialized;

    SaveDataList ()
    {
        int initialCapacity = 0;
        this.items = new SaveData[initialCapacity];
        this.size = 0;
    }

    public final int getSize ()
    {
        return this.size;
    }

    public final SaveDataList self ()
    {
        return this;
    }
}
