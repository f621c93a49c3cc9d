package com.solvelix.wordstacks;

/**
 * Pooled reverse iterator over a AcwList: next() returns the last item first; run() puts it
 * back in the pool.
 */
class PooledAcwIterator extends AcwIterator
{
   static PooledAcwIteratorStack pool;
   static public PooledAcwIterator obtain(AcwList src)
   {
      PooledAcwIterator it = acquire();
      it.source = src;
      // An empty list (count 0) makes hasNext false at once.
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledAcwIterator acquire()
   {
      return pool.isEmpty() ?
         (new PooledAcwIterator()).init() :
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
   public final QueuedNotification next()
   { return source.items[--index]; }
   public final PooledAcwIterator init()
   {
      super.reset();
      return this;
   }
}
