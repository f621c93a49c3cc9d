package com.solvelix.wordstacks;

/**
 * Array of a scene's buttons, in the order they were added.
 */
class SceneButtonList
{
    static TileRow2 empty;
    TileRow2[] items = new TileRow2[0];
    int count = 0;

    public final SceneButtonList asSelf()
    {
        return this;
    }

    public final void push(final TileRow2 item)
    {
        // Grows to count*2+10 when full.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (TileRow2[])Utils.resizeArray(this.items, this.count * 2 + 10, TileRow2.class);
        this.items[this.count++] = item;
    }

    public final SceneButtonIterator obtainIterator()
    {
        return new SceneButtonIterator().setSource(this);
    }
}
