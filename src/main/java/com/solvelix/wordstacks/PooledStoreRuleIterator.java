/*
 * Iterates a StoreRuleList in reverse using instances recycled through a static pool; acquire
 * creates and resets one only when the pool is empty.
 */
package com.solvelix.wordstacks;

class PooledStoreRuleIterator extends StoreRuleIterator
{
   static PooledStoreRuleIteratorPool pool;
   static public PooledStoreRuleIterator obtain(StoreRuleList src)
   {
      PooledStoreRuleIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledStoreRuleIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledStoreRuleIterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      // Pushes this instance back so a later obtain can rebind it; stop using it after this call.
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final StoreRule next()
   { return source.items[--index]; }
   public final PooledStoreRuleIterator init()
   {
      super.reset();
      return this;
   }
}
