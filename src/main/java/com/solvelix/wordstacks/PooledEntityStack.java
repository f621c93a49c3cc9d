/*
 * Growable array-backed stack of PooledEntity; push adds at the end, and pop removes from there,
 * returning null when empty.
 */
package com.solvelix.wordstacks;

class PooledEntityStack
{
    static PooledEntity blank;
    PooledEntity[] items;
    int size;

    PooledEntityStack()
    {
        items = new PooledEntity[0];
        size = 0;
    }

    public final boolean hasItems()
    {
        return size > 0;
    }

    public final PooledEntity pop()
    {
        if (size > 0)
        {
            size--;
            PooledEntity item = items[size];
            // Overwriting with blank stops the array from still referencing the popped entity.
            items[size] = blank;
            return item;
        }
        return null;
    }

    public final void push(PooledEntity item)
    {
        // Capacity grows from 0 to 10, then 30, then 70, so the array is copied rarely.
        if (size == Utils.arrayLength(items))
        {
            items = (PooledEntity[]) Utils.resizeArray(items, size * 2 + 10, PooledEntity.class);
        }
        items[size] = item;
        size++;
    }

    /**
     * getSelf and self both return this; hasItems and isEmpty always give opposite answers.
     */
    public final PooledEntityStack getSelf()
    {
        return this;
    }

    public final PooledEntityStack self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return size == 0;
    }


}
