package com.solvelix.wordstacks;

/**
 * Pooled reverse iterator over a PlaceholderList: next() returns the last item first; execute() puts it
 * back in the pool.
 */
class GC extends PlaceholderListIterator
{
   static GCStack pool;
   static public GC newIterator(PlaceholderList src)
   {
      GC it = acquire();
      it.source = src;
      // An empty list (size 0) makes hasNext false at once.
      it.index = src.size;
      it.schedule();
      return it;
   }
   static public GC acquire()
   {
      return pool.isEmpty() ?
         (new GC()).initReverse() :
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
   public final GC initReverse()
   {
      super.init();
      return this;
   }
}
