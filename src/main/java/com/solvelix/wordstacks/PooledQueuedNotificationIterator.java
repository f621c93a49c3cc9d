package com.solvelix.wordstacks;

/**
 * Pooled reverse iterator over a QueuedNotificationList; one instance may serve many lists over time.
 */
class PooledQueuedNotificationIterator extends QueuedNotificationIterator
{
   static PooledQueuedNotificationIteratorStack pool;
   static public PooledQueuedNotificationIterator obtain(QueuedNotificationList src)
   {
      PooledQueuedNotificationIterator it = acquire();
      // Overwritten on every obtain, since acquire does not clear a recycled instance.
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledQueuedNotificationIterator acquire()
   {
      return pool.isEmpty() ?
	 (new PooledQueuedNotificationIterator()).init() :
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
   public final PooledQueuedNotificationIterator init()
   {
      super.reset();
      return this;
   }
}
