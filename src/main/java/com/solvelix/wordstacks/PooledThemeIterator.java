/*
 * Yields the LevelTheme entries of a ThemeList last to first using iterators recycled through a
 * static pool; obtain sets index to size and enqueues.
 */
package com.solvelix.wordstacks;

class PooledThemeIterator extends ThemeIterator
{
   static PooledThemeIteratorStack pool;
   static public PooledThemeIterator obtain(ThemeList src)
   {
      PooledThemeIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledThemeIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledThemeIterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      // Releases the instance for reuse; it must not be read after this call.
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final LevelTheme next()
   { return source.items[--index]; }
   public final PooledThemeIterator init()
   {
      super.reset();
      return this;
   }
}
