/*
 * Indexed list of ResourceCallbackTask entries with a count, reads and clearing; it starts with
 * size 0 and a zero-length array.
 */
package com.solvelix.wordstacks;

class ResourceCallbackTaskList
{
    int size = 0;
    ResourceCallbackTask[] items = new ResourceCallbackTask[0];

    public final int size()
    {
        return size;
    }

    public final ResourceCallbackTask get(final int i)
    {
        // i must be in [0, size).
        return items[i];
    }

    public final void clear()
    {
        // Only the first size slots are reset to empty, and size returns to 0.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final ResourceCallbackTaskList self() { return this; }
    static ResourceCallbackTask empty;
}
