/*
 * Wraps a ParticleDefList with a bounds-checked get that returns null for an index below zero or
 * at or past size.
 */
package com.solvelix.wordstacks;

class ParticleList
{
    public ParticleDefList items;

    public ParticleList()
    {
    }
    public final int size()
    {
        return items.size();
    }
    public final ParticleDef get(int _1)
    {
        ParticleDef _2 = null;
        if(_1 >= 0 && _1 < items.size())
        {
            _2 = items.get(_1);
        }
        else
        {
            _2 = null;
        }
        return _2;
    }
}
