/*
 * Yields a WordTokenList's tokens last to first through pooled iterators; obtain takes one from
 * the static pool or builds and resets a new one, binds the list and its size, then enqueues it.
 */
package com.solvelix.wordstacks;

class PooledWordTokenIterator extends WordTokenIterator
{
   public final PooledWordTokenIterator init()
   {
      super.reset();
      return this;
   }
   static PooledWordTokenIteratorStack pool;
   static public PooledWordTokenIterator acquire()
   {
      return pool.isEmpty() ? 
	  (new PooledWordTokenIterator()).init() :
          pool.pop();
   }
   static public PooledWordTokenIterator obtain(WordTokenList src)
   {
      PooledWordTokenIterator it = acquire();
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
      // Releases the instance for reuse; stop using it after this call.
      pool.push(this);
      return 0;
   }

}
