/*
 * A pool of TileRow items that can be taken from the end (take) or at a random position (poll).
 * add appends, growing the array to twice the count plus ten when full, and freed slots get the
 * static empty placeholder. The unordered flag, set by setCompact, decides whether removeAt keeps
 * the order or fills the hole with the last item.
 */
package com.solvelix.wordstacks;

class TileRowQueue
{
    static TileRow empty;
    int count;
    boolean unordered;
    TileRow[] tiles;

    public TileRowQueue()
    {
        this.tiles = new TileRow[0];
        this.count = 0;
        this.unordered = false;
    }

    public final TileRowQueue init()
    {
        return this;
    }

    public final int setCompact(boolean force)
    {
        this.unordered = force;
        return 0;
    }

    public final TileRow get(int index)
    {
        if (index < 0 || index >= this.count) return null;
        return this.tiles[index];
    }

    public final boolean hasItems()
    {
        return this.count > 0;
    }

    public final int size()
    {
        return this.count;
    }

    // Take most recent item
    public final TileRow take()
    {
        if (this.count <= 0) return null;
        int lastId = this.count - 1;
        this.count = lastId;
        TileRow item = this.tiles[lastId];
        this.tiles[lastId] = empty;
        return item;
    }

    // Take random item
    public final TileRow poll()
    {
        // The index comes from RandomUtil.randomUpTo(count). get and removeAt both check bounds,
        // so an index outside the list gives null and removes nothing.
        if (this.count <= 0) return null;

        int index = (int)RandomUtil.randomUpTo(this.count);
        TileRow item;
        item = this.get(index);
        removeAt(index);
        return item;
    }

    public final void add(TileRow tile)
    {
        if (this.count == Utils.arrayLength(this.tiles))
        {
            this.tiles = (TileRow[])Utils.resizeArray(this.tiles, (this.count * 2) + 10, TileRow.class);
        }

        this.tiles[this.count] = tile;
        this.count += 1;
    }

    /**
     * Returns false outside 0..count-1. Unordered, removing index 1 from [a, b, c, d] copies d
     * into the hole to give [a, d, c]; ordered, every later item shifts down, giving [a, c, d].
     */
    public final boolean removeAt(int index)
    {
        if (index < 0 || index >= this.count) return false;
        if (unordered)
        {
            if (this.count > 0)
            {
                this.tiles[index] = this.tiles[this.count - 1];
            }
        }
        else for (; index < this.count - 1; index++)
        {
            this.tiles[index] = this.tiles[index + 1];
        }

        this.count -= 1;
        this.tiles[this.count] = empty;
        return true;
    }
}
