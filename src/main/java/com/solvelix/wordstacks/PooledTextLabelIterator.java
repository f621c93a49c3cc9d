/*
 * Walks the TextLabel items of an EventList2 backward from count with recycled iterators; acquire
 * reuses a pooled one when one is available, and run releases it again.
 */
package com.solvelix.wordstacks;

class PooledTextLabelIterator extends TextLabelIterator
{
   static PooledTextLabelIteratorStack pool;
   static public PooledTextLabelIterator obtain(EventList2 src)
   {
      PooledTextLabelIterator it = acquire();
      it.source = src;
      // Count 0 leaves hasNext false, so nothing is yielded.
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledTextLabelIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledTextLabelIterator()).init() : 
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
   public final PooledTextLabelIterator init()
   {
      super.reset();
      return this;
   }
}
