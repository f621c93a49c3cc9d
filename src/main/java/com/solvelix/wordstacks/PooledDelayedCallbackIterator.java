/*
 * Yields a DelayedCallbackList's items from index count-1 down to 0 and recycles instances through
 * a static pool: acquire reuses or creates one, obtain binds source and count, and run puts it
 * back.
 */
package com.solvelix.wordstacks;

class PooledDelayedCallbackIterator extends DelayedCallbackIterator
{
   public final PooledDelayedCallbackIterator init()
   {
      super.reset();
      return this;
   }
   static PooledDelayedCallbackIteratorStack pool;
   static public PooledDelayedCallbackIterator acquire()
   {
      return pool.isEmpty() ? 
	  (new PooledDelayedCallbackIterator()).init() :
          pool.pop();
   }
   static public PooledDelayedCallbackIterator obtain(DelayedCallbackList src)
   {
      PooledDelayedCallbackIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }

   @Override
   public final boolean hasNext()
   { return 0 < index; }

   /**
    * With count 0, hasNext is false at once.
    */
   @Override
   public final DelayedCallback next()
   { return source.items[--index]; }

   @Override
   public final int run()
   {
      pool.push(this);
      return 0;
   }
}
