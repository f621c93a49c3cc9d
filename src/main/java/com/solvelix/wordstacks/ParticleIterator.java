package com.solvelix.wordstacks;

/**
 * Walks a ParticleChain from head.next back round to the head sentinel (as LinkIterator).
 */
class ParticleIterator
{
    ParticleChain owner;
    LinkNode cursor;

    public ParticleIterator()
    {
        this.owner = null;
        this.cursor = null;
    }

    public final ParticleIterator start(ParticleChain owner)
    {
        this.owner = owner;
        this.cursor = this.owner.head.next;
        return this;
    }

    /**
     * A node counts as unlinked once its successor no longer points back at it.
     */
    public final boolean hasNext()
    {
        // skip nodes that have been unlinked from the chain
        while (this.cursor.next.prev != this.cursor)
        {
            this.cursor = this.cursor.next;
        }
        return this.cursor != this.owner.head;
    }

    /**
     * Call hasNext first, since it is what skips removed nodes.
     */
    public final Particle next()
    {
        LinkNode n = this.cursor;
        Particle p = n.value;
        this.cursor = n.next;
        return p;
    }
}
