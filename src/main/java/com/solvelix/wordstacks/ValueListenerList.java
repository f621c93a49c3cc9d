package com.solvelix.wordstacks;

/**
 * Array of a resource's value listeners.
 */
class ValueListenerList
{
    static ValueListener empty;
    ValueListener[] items = new ValueListener[0];
    int count = 0;

    /**
     * Direct array read; index must be below the count.
     */
    public final ValueListener get(final int index)
    {
        return this.items[index];
    }

    public final int size()
    {
        return this.count;
    }
}
