package com.solvelix.wordstacks;

/**
 * Pooled reverse iterator over a LineList; one instance may serve many lists over time.
 */
class Iterators extends LineIterator
{
   static IteratorsPool pool;
   static public Iterators create(LineList src)
   {
      Iterators it = acquire();
      // Overwritten on every create, since acquire does not clear a recycled instance.
      it.source = src;
      it.index = src.size();
      it.schedule();
      return it;
   }
   static public Iterators acquire()
   {
      return pool.isEmpty() ?
         (new Iterators()).reset() :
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
   public final Line next()
   { return source.items[--index]; }
   public final Iterators reset()
   {
      super.init();
      return this;
   }
}
