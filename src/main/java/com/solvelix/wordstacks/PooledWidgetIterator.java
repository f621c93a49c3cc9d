/*
 * Walks a WidgetList from last to first through pooled iterators; obtain binds the list and its
 * count and enqueues, and run pushes the instance back to the static pool.
 */
package com.solvelix.wordstacks;

class PooledWidgetIterator extends WidgetIterator
{
   static PooledWidgetIteratorStack pool;
   static public PooledWidgetIterator obtain(WidgetList src)
   {
      PooledWidgetIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledWidgetIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledWidgetIterator()).init() : 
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
    * The pre-decrement keeps every read within 0 to count-1.
    */
   @Override
   public final Widget next()
   { return source.items[--index]; }
   public final PooledWidgetIterator init()
   {
      super.reset();
      return this;
   }
}
