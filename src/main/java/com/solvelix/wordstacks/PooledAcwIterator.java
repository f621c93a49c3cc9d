package com.solvelix.wordstacks;

/**
 * Pooled reverse iterator over a QueuedNotificationList; one instance may serve many lists over time.
 */
class PooledAcwIterator extends AcwIterator
{
   static PooledAcwIteratorStack pool;
   static public PooledAcwIterator obtain(QueuedNotificationList src)
   {
      PooledAcwIterator it = acquire();
      // Overwritten on every obtain, since acquire does not clear a recycled instance.
      it.source = src;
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
