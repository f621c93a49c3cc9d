/*
 * LIFO stack of Particle on a growable array; push appends and pop takes from the top.
 */
package com.solvelix.wordstacks;

class ParticleStack
{
    public final void push (final Particle item)
    {
        // A full array regrows to size * 2 + 10 slots.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (Particle[]) Utils.resizeArray(this.items, this.size * 2 + 10, Particle.class);
        this.items[this.size ++] = item;
    }

    Particle[] items;
    ParticleStack ()
    {
        int initialCapacity = 0;
        this.items = new Particle[initialCapacity];
        this.size = 0;
    }

    static Particle empty;

    int size;

    public final boolean isNotEmpty ()
    {
        return this.size > 0;
    }

    public final ParticleStack self ()
    {
        return this;
    }

    public final Particle pop ()
    {
        if (this.size > 0)
        {
            // The pre-decrement yields the top index; with size 3, the item at index 2 is returned
            // and size becomes 2.
            final Particle item = this.items[-- this.size];
            this.items[this.size] = empty;
            return item;
        }
        // An empty stack yields null, so callers need to check the result before using it.
        return null;
    }
}
