/*
 * Mutable pair of ints, start and end, which both start at zero.
 */
package com.solvelix.wordstacks;

class IntPair
{
    public final IntPair self()
    {
        return this;
    }
    
    int start;
    int end;
    
    IntPair()
    {
        this.start = 0;
        this.end = 0;
    }
}
