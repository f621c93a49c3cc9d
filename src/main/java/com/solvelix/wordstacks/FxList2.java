/*
 * Append-only list of Texture in a growable array, read back by index.
 */
package com.solvelix.wordstacks;

class FxList2
{
    public final int getSize ()
    {
        return this.size;
    }

    public final void add (final Texture item)
    {
        // A full array is regrown to size * 2 + 10 slots, so the first add allocates 10.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (Texture[]) Utils.resizeArray(this.items, this.size * 2 + 10, Texture.class);
        this.items[this.size ++] = item;
    }

    Texture[] items;

    public final Texture get (final int index)
    {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    FxList2 ()
    {
        int initialCapacity = 0;
        this.items = new Texture[initialCapacity];
        this.size = 0;
    }

    public final FxList2 self ()
    {
        return this;
    }

    static Texture empty;

    int size;
}
