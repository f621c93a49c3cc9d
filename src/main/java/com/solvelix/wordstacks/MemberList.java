package com.solvelix.wordstacks;

/**
 * Array of a tournament's members (SaveSlot), in the order they were loaded.
 */
class MemberList
{
    static SaveSlot empty;
    SaveSlot[] items = new SaveSlot[0];
    int count = 0;

    public final MemberList init()
    {
        return this;
    }

    public final void add(final SaveSlot item)
    {
        // Grows to count*2+10 when full.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (SaveSlot[])Utils.resizeArray(this.items, this.count * 2 + 10, SaveSlot.class);
        this.items[this.count++] = item;
    }

    public final int size()
    {
        return this.count;
    }

    /**
     * Direct array read; index must be below the count.
     */
    public final SaveSlot get(final int index)
    {
        return this.items[index];
    }

    /**
     * Keeps capacity and only blanks the used slots.
     */
    public final void clear()
    {
        for (int i = 0; i < this.count; ++i)
            this.items[i] = MemberList.empty;
        this.count = 0;
    }
}
