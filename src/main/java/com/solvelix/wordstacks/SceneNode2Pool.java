/*
 * LIFO stack of SceneNode2 objects: push appends and grows the array to count*2+10 slots when
 * full, and pop removes the top entry, returning null when the stack is empty.
 */
package com.solvelix.wordstacks;

class SceneNode2Pool
{
    static SceneNode2 pool;
    SceneNode2[] items;
    int count;

    public SceneNode2Pool()
    {
        this.items = new SceneNode2[0];
        this.count = 0;
    }

    public final SceneNode2Pool self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final SceneNode2 pop()
    {
        SceneNode2 entry;
        if (this.count > 0)
        {
            this.count -= 1;
            entry = (this.items[this.count]);
            // The vacated slot takes the static pool field, so the stack no longer refers to the
            // node it returned.
            this.items[this.count] = SceneNode2Pool.pool;
        }
        else
        {
            entry = null;
        }
        return entry;
    }

    public final void push(SceneNode2 entry)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (SceneNode2[]) Utils.resizeArray(this.items, this.count * 2 + 10, SceneNode2.class);
        }
        this.items[this.count] = entry;
        this.count++;

    }
}
