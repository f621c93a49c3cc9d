/*
 * Iterates a RequestList last to first with pooled instances; run clears source before pushing the
 * instance back, so a pooled iterator holds no reference to its last list.
 */
package com.solvelix.wordstacks;

class PooledRequestIterator extends RequestIterator
{
   static PooledRequestIteratorStack pool;
   static public PooledRequestIterator obtain(RequestList src)
   {
      PooledRequestIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledRequestIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledRequestIterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      // next after run would dereference a null source, so finish iterating before releasing.
      source = null;
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final Request next()
   { return source.items[--index]; }
   public final PooledRequestIterator init()
   {
      super.reset();
      return this;
   }
}
