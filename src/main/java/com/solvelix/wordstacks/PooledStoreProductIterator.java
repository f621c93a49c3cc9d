package com.solvelix.wordstacks;

/**
 * Reverse iterator over SlotList2 items; after run() the instance belongs to pool again.
 */
class PooledStoreProductIterator extends StoreProductIterator
{
   static BubblePool pool;
   static public PooledStoreProductIterator obtain(SlotList2 src)
   {
      PooledStoreProductIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.start();
      return it;
   }
   static public PooledStoreProductIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledStoreProductIterator()).init() : 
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
   public final StoreProduct next()
   { return source.items[--index]; }
   public final PooledStoreProductIterator init()
   {
      super.reset();
      return this;
   }
}
