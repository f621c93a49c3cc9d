package com.solvelix.wordstacks;

/**
 * Reverse iterator over a ThemeList, reused through pool.
 */
class PooledUeIterator extends ThemeIterator
{
   static PooledUeIteratorStack pool;
   static public PooledUeIterator obtain(ThemeList src)
   {
      PooledUeIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledUeIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledUeIterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      // Do not use this instance after run(); the next acquire may return it.
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final LevelTheme next()
   { return source.items[--index]; }
   public final PooledUeIterator init()
   {
      super.reset();
      return this;
   }
}
