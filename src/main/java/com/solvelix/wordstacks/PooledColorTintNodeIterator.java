/*
 * obtain primes an iterator with the list and its size before enqueue, next steps the index down,
 * and run returns the instance to the shared pool for the next obtain.
 */
package com.solvelix.wordstacks;

/**
 * Backward iterator over a ColorTintNodeList, reused via pool.
 */
class PooledColorTintNodeIterator extends ColorTintNodeIterator
{
   /**
    * Static and shared by all instances; it must be assigned before the first acquire, which calls
    * it directly.
    */
   static PooledColorTintNodeIteratorStack pool;
   static public PooledColorTintNodeIterator obtain(ColorTintNodeList src)
   {
      PooledColorTintNodeIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledColorTintNodeIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledColorTintNodeIterator()).init() : 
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
   public final ColorTintNode next()
   { return source.items[--index]; }
   public final PooledColorTintNodeIterator init()
   {
      super.reset();
      return this;
   }
}
