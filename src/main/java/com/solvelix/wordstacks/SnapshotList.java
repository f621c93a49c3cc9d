package com.solvelix.wordstacks;

/**
 * Array of an event node's data snapshots, oldest first.
 */
class SnapshotList
{
    static DataSnapshot empty;
    DataSnapshot[] items = new DataSnapshot[0];
    int count = 0;

    public final SnapshotList self()
    {
        return this;
    }

    public final int size()
    {
        return this.count;
    }

    /**
     * Direct array read; index must be below the count.
     */
    public final DataSnapshot get(final int index)
    {
        return this.items[index];
    }

    /**
     * Keeps capacity and only blanks the used slots.
     */
    public final void clear()
    {
        for (int i = 0; i < this.count; ++i)
            this.items[i] = SnapshotList.empty;
        this.count = 0;
    }
}
