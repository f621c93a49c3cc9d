/*
 * acquire reuses a pooled instance or initialises a fresh one, obtain binds it to a LevelStack and
 * enqueues it, and run pushes it back so later obtains reuse it.
 */
package com.solvelix.wordstacks;

/**
 * Reverse iterator over a LevelStack's items, recycled through pool.
 */
class PooledLevelIterator extends LevelIterator
{
   /**
    * Static and shared across all instances; it must be assigned before acquire runs.
    */
   static PooledLevelIteratorStack pool;
   static public PooledLevelIterator obtain(LevelStack src)
   {
      PooledLevelIterator it = acquire();
      it.source = src;
      // count 3 yields items[2], items[1], items[0].
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledLevelIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledLevelIterator()).init() : 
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
   public final Level next()
   { return source.items[--index]; }
   public final PooledLevelIterator init()
   {
      super.reset();
      return this;
   }
}
