package com.solvelix.wordstacks;

/**
 * Append-only list of PuzzleLevel; items beyond count are unused.
 */
class PuzzleLevelList
{
    public final PuzzleLevelList self()
    {
        return this;
    }
    
    public final int size()
    {
        return this.count;
    }
    
    /**
     * firstCall is static and shared by all lists. Only the first call in the process gets a
     * PuzzleLevelReverseIterator; every later call gets a PuzzleLevelIterator.
     */
    public final PuzzleLevelIterator createBuilder()
    {
        PuzzleLevelIterator iterator;
        if(PuzzleLevelList.firstCall != 0)
        {
            iterator = PuzzleLevelIterator.obtain(this);
        }
        else
        {
            iterator = PuzzleLevelReverseIterator.obtainFrom(this);
        }
        
        PuzzleLevelList.firstCall = 1;
        return iterator;
    }
    
    public final void add(PuzzleLevel item)
    {
        if(this.count == Utils.arrayLength(this.items))
        {
            // Capacity grows 0 to 10 to 30.
            this.items = (PuzzleLevel[]) Utils.resizeArray(this.items, this.count * 2 + 10, PuzzleLevel.class);
        }
        
        this.items[this.count] = item;
        this.count += 1;
    }
    
    int count;
    PuzzleLevel[] items;
    
    PuzzleLevelList()
    {
        this.items = new PuzzleLevel[0];
        this.count = 0;
    }
    
    static int firstCall;
}
