package com.solvelix.wordstacks;

/**
 * Pool of released objects for one SlotRegistry slot. attach() only queues an object; update(),
 * which SlotRegistry.updateAll runs once a frame, makes the queued objects available, so an object
 * released during a frame is not handed out again in that same frame.
 */
class Pool
{
    Object[] items = new Object[0];
    int count = 0;
    Object[] pending = new Object[0];
    int pendingCount = 0;

    public final Pool init()
    {
        return this;
    }

    public final int attach(Object item)
    {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.pendingCount == Utils.arrayLength(this.pending))
        {
            this.pending = (Object[]) Utils.resizeArray(this.pending, this.pendingCount * 2 + 10, Object.class);
        }
        this.pending[this.pendingCount] = item;
        this.pendingCount++;
        return 0;
    }

    public final int update()
    {
        while (this.pendingCount > 0)
        {
            this.pendingCount--;
            if (this.count == Utils.arrayLength(this.items))
            {
                this.items = (Object[]) Utils.resizeArray(this.items, this.count * 2 + 10, Object.class);
            }
            this.items[this.count] = this.pending[this.pendingCount];
            this.count++;
            this.pending[this.pendingCount] = null;
        }
        return 0;
    }

    public final int size()
    {
        return this.count;
    }

    /**
     * Returns null when nothing is available; the vacated slot is cleared.
     */
    public final Object pop()
    {
        if (this.count > 0)
        {
            this.count--;
            Object item = this.items[this.count];
            this.items[this.count] = null;
            return item;
        }
        return null;
    }
}
