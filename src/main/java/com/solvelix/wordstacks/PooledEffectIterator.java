/*
 * Iterates an EffectList backward from count and reuses instances: acquire pops one from the
 * static pool when one is available, otherwise it constructs and resets one, and run pushes it
 * back for reuse.
 */
package com.solvelix.wordstacks;

class PooledEffectIterator extends EffectIterator
{
   static PooledEffectIteratorPool pool;
   static public PooledEffectIterator obtain(EffectList src)
   {
      PooledEffectIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledEffectIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledEffectIterator()).init() : 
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
    * Count 4 gives items[3], items[2], items[1], items[0].
    */
   @Override
   public final Effect next()
   { return source.items[--index]; }
   public final PooledEffectIterator init()
   {
      super.reset();
      return this;
   }
}
