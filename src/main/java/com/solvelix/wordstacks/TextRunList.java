package com.solvelix.wordstacks;

// The array list of MoveState: Label's markup runs and its reused run pieces.
class TextRunList
{
    MoveState[] items = new MoveState[0];

    int count = 0;

    public final TextRunList init()
    {
        return this;
    }

    public final void clear()
    {
        for (int i = 0; i < this.count; i += 1)
        {
            this.items[i] = null;
        }
        this.count = 0;
    }

    public final MoveState get(int index)
    {
        if (index < 0 || index >= this.count)
        {
            return null;
        }

        return this.items[index];
    }

    // The array grows by doubling, so adds are amortised constant time.
    public final void add(MoveState value)
    {
        if (this.count == this.items.length)
        {
            MoveState[] grown = new MoveState[this.count * 2 + 10];
            System.arraycopy(this.items, 0, grown, 0, this.count);
            this.items = grown;
        }
        this.items[this.count] = value;
        this.count += 1;
    }

    public final int size()
    {
        return this.count;
    }
}
