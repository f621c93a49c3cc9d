/*
 * Tree map that orders int keys by plain subtraction; init sets up the base pool first.
 */
package com.solvelix.wordstacks;

class IntSubtractor2 extends IntTreeMap
{
    @Override
    public final int compare(int left, int right)
    {
        return left - right;
    }
    
    public final IntSubtractor2 init()
    {
        super.initPool();
        return this;
    }
}
