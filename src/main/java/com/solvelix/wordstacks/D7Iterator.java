/*
 * setSource chooses the list and returns the iterator for chaining; next hands back the item at
 * index and then steps forward. setSource leaves index unchanged, so a reused instance continues
 * from its old position.
 */
package com.solvelix.wordstacks;

/**
 * Forward iterator over a EmitterTickerList that is not pooled.
 */
class D7Iterator
{
    public final D7Iterator setSource(EmitterTickerList source)
    {
        this.source = source;
        return this;
    }
    
    public final boolean hasNext()
    {
        return this.index < this.source.size();
    }
    
    /**
     * There is no bounds check, so call hasNext first.
     */
    public final EmitterTicker next()
    {
        this.index = this.index + 1;
        return this.source.items[this.index - 1];
    }
    
    int index;
    EmitterTickerList source;
    
    D7Iterator()
    {
        this.source = null;
        this.index = 0;
    }
}
