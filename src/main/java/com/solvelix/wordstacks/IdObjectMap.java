package com.solvelix.wordstacks;

/**
 * Maps small non-negative ids to nodes, kept in an array indexed by id that grows as needed.
 */
class IdObjectMap
{
    Node[] values;

    public final IdObjectMap reuse()
    {
        this.values = new Node[0];
        return this;
    }

    /**
     * Null when no node was put for id.
     */
    public final Node get(int id)
    {
        if (id < 0 || id >= Utils.arrayLength(this.values))
        {
            return null;
        }
        return this.values[id];
    }

    public final void put(int id, Node node)
    {
        if (id >= Utils.arrayLength(this.values))
        {
            this.values = (Node[]) Utils.resizeArray(this.values, id * 2 + 10, Node.class);
        }
        this.values[id] = node;
    }
}
