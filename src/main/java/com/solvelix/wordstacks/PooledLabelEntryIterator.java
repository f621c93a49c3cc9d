/*
 * Iterates a LabelEntryList in reverse with pooled instances: obtain binds the list and its size
 * and then enqueues, and run pushes the iterator back onto the shared pool.
 */
package com.solvelix.wordstacks;

class PooledLabelEntryIterator extends LabelEntryIterator
{
   static PooledLabelEntryIteratorStack pool;
   static public PooledLabelEntryIterator obtain(LabelEntryList src)
   {
      PooledLabelEntryIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledLabelEntryIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledLabelEntryIterator()).init() : 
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
    * Size 1 yields only items[0], and then hasNext turns false.
    */
   @Override
   public final LabelEntry next()
   { return source.items[--index]; }
   public final PooledLabelEntryIterator init()
   {
      super.reset();
      return this;
   }
}
