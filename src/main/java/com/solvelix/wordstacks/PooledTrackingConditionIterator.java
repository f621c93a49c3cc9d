/*
 * Iterates a TrackingConditionList in reverse with pooled instances: acquire pops a spare or
 * builds and resets a new one, obtain binds source and size and enqueues, and run recycles it.
 */
package com.solvelix.wordstacks;

class PooledTrackingConditionIterator extends TrackingConditionIterator
{
   static PooledTrackingConditionIteratorStack pool;
   static public PooledTrackingConditionIterator obtain(TrackingConditionList src)
   {
      PooledTrackingConditionIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledTrackingConditionIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledTrackingConditionIterator()).init() : 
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
    * Size 2 returns items[1], then items[0], after which hasNext is false.
    */
   @Override
   public final TrackingCondition next()
   { return source.items[--index]; }
   public final PooledTrackingConditionIterator init()
   {
      super.reset();
      return this;
   }
}
