/*
 * Yields the StoreProduct entries of a SlotList2 in reverse order through pooled iterators; obtain
 * binds source and count, and run pushes the instance back to the static pool.
 */
package com.solvelix.wordstacks;

class PooledShapeIterator extends StoreProductIterator
{
   static ShapeIteratorPool pool;
   static public PooledShapeIterator obtain(SlotList2 src)
   {
      PooledShapeIterator it = acquire();
      it.source = src;
      // The index counts down from count, so count 2 gives items[1] and then items[0].
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledShapeIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledShapeIterator()).init() : 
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
   public final StoreProduct next()
   { return source.items[--index]; }
   public final PooledShapeIterator init()
   {
      super.reset();
      return this;
   }
}
