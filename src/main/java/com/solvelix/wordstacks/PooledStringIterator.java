/*
 * Returns a StringList2's strings last to first through pooled iterators: obtain binds the list
 * and its size and enqueues, next pre-decrements the index, and run recycles the instance.
 */
package com.solvelix.wordstacks;

class PooledStringIterator extends StringIterator
{
   static PooledStringIteratorStack pool;
   static public PooledStringIterator obtain(StringList2 src)
   {
      PooledStringIterator it = acquire();
      it.source = src;
      // Size 2 yields items[1] and then items[0].
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledStringIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledStringIterator()).init() : 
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
   public final String next()
   { return source.items[--index]; }
   public final PooledStringIterator init()
   {
      super.reset();
      return this;
   }
}
