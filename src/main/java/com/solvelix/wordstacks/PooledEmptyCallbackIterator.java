/*
 * Returns an EmptyCallbackList's items last to first through a pooled iterator; obtain acquires an
 * instance, points it at the list with index set to count, and calls enqueue before handing it
 * out.
 */
package com.solvelix.wordstacks;

class PooledEmptyCallbackIterator extends EmptyCallbackIterator
{
   static PooledEmptyCallbackIteratorPool pool;
   static public PooledEmptyCallbackIterator obtain(EmptyCallbackList src)
   {
      PooledEmptyCallbackIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledEmptyCallbackIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledEmptyCallbackIterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      // Returning to the pool makes the instance available to the next acquire.
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final EmptyCallback next()
   { return source.items[--index]; }
   public final PooledEmptyCallbackIterator init()
   {
      super.reset();
      return this;
   }
}
