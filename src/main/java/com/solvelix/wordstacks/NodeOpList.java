package com.solvelix.wordstacks;

/**
 * Array of queued render node operations; also their pool.
 */
class NodeOpList
{
    static PendingNodeOp empty;
    PendingNodeOp[] items = new PendingNodeOp[0];
    int count = 0;

    public final int size()
    {
        return this.count;
    }

    public final void push(final PendingNodeOp item)
    {
        // Grows to count*2+10 when full.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (PendingNodeOp[])Utils.resizeArray(this.items, this.count * 2 + 10, PendingNodeOp.class);
        this.items[this.count++] = item;
    }

    /**
     * Takes the last item, or null when empty.
     */
    public final PendingNodeOp pop()
    {
        if (this.count == 0)
            return null;
        --this.count;
        final PendingNodeOp item = this.items[this.count];
        this.items[this.count] = NodeOpList.empty;
        return item;
    }

    /**
     * Direct array read; index must be below the count.
     */
    public final PendingNodeOp get(final int index)
    {
        return this.items[index];
    }

    /**
     * Keeps capacity and only blanks the used slots.
     */
    public final void clear()
    {
        for (int i = 0; i < this.count; ++i)
            this.items[i] = NodeOpList.empty;
        this.count = 0;
    }
}
