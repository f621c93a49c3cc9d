package com.solvelix.wordstacks;

/**
 * Reverse iterator over a LabelEntryList; one pooled instance serves successive lists.
 */
class PooledDwIterator extends DwIterator
{
   static PooledDwIteratorStack pool;
   static public PooledDwIterator obtain(LabelEntryList src)
   {
      PooledDwIterator it = acquire();
      it.source = src;
      // size 0 makes hasNext false at once.
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledDwIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledDwIterator()).init() : 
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
   public final LabelEntry next()
   { return source.items[--index]; }
   public final PooledDwIterator init()
   {
      super.reset();
      return this;
   }
}
