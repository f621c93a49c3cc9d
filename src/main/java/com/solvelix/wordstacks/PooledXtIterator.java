package com.solvelix.wordstacks;

class PooledXtIterator extends XtIterator
{
   static SegmentStack pool;
   static public PooledXtIterator obtain(EventList2 src)
   {
      // A pooled instance keeps its old source and index until the next two lines overwrite them.
      PooledXtIterator it = acquire();
      it.source = src;
      // An empty list (count 0) makes hasNext false at once.
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledXtIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledXtIterator()).init() : 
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
   public final TextLabel next()
   { return source.items[--index]; }
   public final PooledXtIterator init()
   {
      super.reset();
      return this;
   }
}
