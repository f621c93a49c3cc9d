package com.solvelix.wordstacks;

/**
 * Forward cursor over a SceneButtonList; it reads the list's count on every step.
 */
class SceneButtonIterator
{
    SceneButtonList source = null;
    int index = 0;

    public final SceneButtonIterator setSource(SceneButtonList source)
    {
        this.source = source;
        this.index = 0;
        return this;
    }

    public final boolean hasNext()
    {
        return this.index < this.source.count;
    }

    public final TileRow2 next()
    {
        return this.source.items[this.index++];
    }
}
