package com.solvelix.wordstacks;

/**
 * Backward iterator over a ColorTintNodeList, reused via pool.
 */
class PooledBannerAdIterator extends BannerAdIterator
{
   static PooledBannerAdIteratorStack pool;
   static public PooledBannerAdIterator obtain(ColorTintNodeList src)
   {
      PooledBannerAdIterator it = acquire();
      // Set on every obtain, since a recycled instance keeps its previous list and position.
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledBannerAdIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledBannerAdIterator()).init() : 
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
   public final ColorTintNode next()
   { return source.items[--index]; }
   public final PooledBannerAdIterator init()
   {
      super.reset();
      return this;
   }
}
