/*
 * Yields LetterTile2List items from last to first, and draws iterators from a static pool and
 * returns them to it through acquire and run.
 */
package com.solvelix.wordstacks;

class PooledLetterTile2Iterator extends LetterTile2Iterator
{
   static PooledLetterTile2IteratorPool pool;
   static public PooledLetterTile2Iterator obtain(LetterTile2List src)
   {
      PooledLetterTile2Iterator it = acquire();
      it.source = src;
      // Starting at size lets the pre-decrement in next land on the last valid slot, size-1.
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledLetterTile2Iterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledLetterTile2Iterator()).init() : 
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
   public final LetterTile2 next()
   { return source.items[--index]; }
   public final PooledLetterTile2Iterator init()
   {
      super.reset();
      return this;
   }
}
