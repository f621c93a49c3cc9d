/*
 * Walks an AcknowledgmentList from its last item to its first and recycles instances: obtain takes
 * one from the static pool or builds a new one, and run pushes it back.
 */
package com.solvelix.wordstacks;

class PooledAcknowledgmentIterator extends AcknowledgmentIterator
{
   static PooledAcknowledgmentIteratorStack pool;
   static public PooledAcknowledgmentIterator obtain(AcknowledgmentList src)
   {
      PooledAcknowledgmentIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledAcknowledgmentIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledAcknowledgmentIterator()).init() : 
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
    * Because of the pre-decrement, size 2 yields items[1] and then items[0].
    */
   @Override
   public final Acknowledgment next()
   { return source.items[--index]; }
   public final PooledAcknowledgmentIterator init()
   {
      super.reset();
      return this;
   }
}
