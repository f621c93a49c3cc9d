package com.solvelix.wordstacks;

/**
 * Pooled reverse iterator over a PlaceholderList: next() returns the last item first; execute() puts it
 * back in the pool.
 */
class PooledPlaceholderListIterator extends PlaceholderListIterator
{
   static PooledPlaceholderListIteratorStack pool;
   static public PooledPlaceholderListIterator newIterator(PlaceholderList src)
   {
      PooledPlaceholderListIterator it = acquire();
      it.source = src;
      // An empty list (size 0) makes hasNext false at once.
      it.index = src.size;
      it.schedule();
      return it;
   }
   static public PooledPlaceholderListIterator acquire()
   {
      return pool.isEmpty() ?
         (new PooledPlaceholderListIterator()).initReverse() :
         pool.pop();
   }
   @Override
   public final int execute()
   {
      source = null;
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final Placeholder next()
   { return source.items[--index]; }
   public final PooledPlaceholderListIterator initReverse()
   {
      super.init();
      return this;
   }
}
