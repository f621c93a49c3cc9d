package com.solvelix.wordstacks;

/**
 * Array of a resource's text selection listeners.
 */
class SelectionListenerList
{
    static SelectionListener empty;
    SelectionListener[] items = new SelectionListener[0];
    int count = 0;

    /**
     * Direct array read; index must be below the count.
     */
    public final SelectionListener get(final int index)
    {
        return this.items[index];
    }

    public final int size()
    {
        return this.count;
    }
}
