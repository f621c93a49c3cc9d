package com.solvelix.wordstacks;

/**
 * Iterates a SaveDataList backwards and goes back to pool on run().
 */
class PooledAdrIterator extends AdrIterator
{
   static PooledAdrIteratorStack pool;
   static public PooledAdrIterator obtain(SaveDataList src)
   {
      PooledAdrIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledAdrIterator acquire()
   {
      // pool must be assigned before this runs.
      return pool.isEmpty() ? 
	 (new PooledAdrIterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final SaveData next()
   { return source.items[--index]; }
   public final PooledAdrIterator init()
   {
      super.reset();
      return this;
   }
}
