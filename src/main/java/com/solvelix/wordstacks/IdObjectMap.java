package com.solvelix.wordstacks;

/**
 * Maps small non-negative ids to nodes, kept in an array indexed by id that grows as needed.
 */
class IdObjectMap
{
    Widget[] values;

    public final IdObjectMap reuse()
    {
        this.values = new Widget[0];
        return this;
    }

    /**
     * Null when no node was put for id.
     */
    public final Widget get(int id)
    {
        if (id < 0 || id >= Utils.arrayLength(this.values))
        {
            return null;
        }
        return this.values[id];
    }

    public final void put(int id, Widget node)
    {
        if (id >= Utils.arrayLength(this.values))
        {
            this.values = (Widget[]) Utils.resizeArray(this.values, id * 2 + 10, Widget.class);
        }
        this.values[id] = node;
    }
}
