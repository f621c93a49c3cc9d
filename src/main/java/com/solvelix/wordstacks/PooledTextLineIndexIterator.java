/*
 * Reads a TextLineIndexList from its last index to its first through pooled iterators: obtain
 * acquires, binds the list and its size, then enqueues; run pushes the instance back.
 */
package com.solvelix.wordstacks;

class PooledTextLineIndexIterator extends TextLineIndexIterator
{
   static PooledTextLineIndexIteratorStack pool;
   static public PooledTextLineIndexIterator obtain(TextLineIndexList src)
   {
      PooledTextLineIndexIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledTextLineIndexIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledTextLineIndexIterator()).init() : 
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
   /**
    * Size 4 yields items[3] down to items[0], four calls in all.
    */
   @Override
   public final TextLineIndex next()
   { return source.items[--index]; }
   public final PooledTextLineIndexIterator init()
   {
      super.reset();
      return this;
   }
}
