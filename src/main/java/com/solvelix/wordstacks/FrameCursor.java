/*
 * Forward cursor over a SceneList's items up to getSize(); withSource does not reset index, so a
 * reused cursor resumes where it stopped.
 */
package com.solvelix.wordstacks;

class FrameCursor
{
    SceneList source = null;

    int index = 0;

    public final FrameCursor withSource(SceneList source)
    {
        this.source = source;
        return this;
    }

    public final boolean hasNext()
    {
        return this.index < this.source.getSize();
    }

    public final Scene next()
    {
        return this.source.items[this.index++];
    }
}
