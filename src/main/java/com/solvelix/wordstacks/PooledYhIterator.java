package com.solvelix.wordstacks;

/**
 * Walks a WordTokenList by size, last token first; run() pushes it back to pool.
 */
class PooledYhIterator extends WordTokenIterator
{
   public final PooledYhIterator init()
   {
      super.reset();
      return this;
   }
   static QfStack pool;
   static public PooledYhIterator acquire()
   {
      return pool.isEmpty() ? 
	  (new PooledYhIterator()).init() :
          pool.pop();
   }
   static public PooledYhIterator obtain(WordTokenList src)
   {
      PooledYhIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }

   @Override
   public final boolean hasNext()
   { return 0 < index; }

   @Override
   public final WordToken next()
   { return source.items[--index]; }

   @Override
   public final int run()
   {
      pool.push(this);
      return 0;
   }

}
