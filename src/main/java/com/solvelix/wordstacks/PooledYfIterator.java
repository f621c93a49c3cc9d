package com.solvelix.wordstacks;

/**
 * Walks a TextLineIndexList from the last index down; run() returns it to pool.
 */
class PooledYfIterator extends YfIterator
{
   static QiStack pool;
   static public PooledYfIterator obtain(TextLineIndexList src)
   {
      PooledYfIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledYfIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledYfIterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      // After this push the object may be reissued, so callers must stop using it.
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final TextLineIndex next()
   { return source.items[--index]; }
   public final PooledYfIterator init()
   {
      super.reset();
      return this;
   }
}
