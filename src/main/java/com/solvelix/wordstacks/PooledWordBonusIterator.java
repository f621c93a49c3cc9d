/*
 * Reads a WordBonusStack's items from index count-1 down to 0 with recycled iterators: acquire
 * reuses or creates an instance, obtain binds and enqueues it, and run releases it.
 */
package com.solvelix.wordstacks;

class PooledWordBonusIterator extends WordBonusIterator
{
   static PooledWordBonusIteratorStack pool;
   static public PooledWordBonusIterator obtain(WordBonusStack src)
   {
      PooledWordBonusIterator it = acquire();
      it.source = src;
      // Count 3 yields items[2], items[1], then items[0].
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledWordBonusIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledWordBonusIterator()).init() : 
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
   public final WordBonus next()
   { return source.items[--index]; }
   public final PooledWordBonusIterator init()
   {
      super.reset();
      return this;
   }
}
