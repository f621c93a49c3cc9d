/*
 * Walks a SaveDataList from its last item down through a recycled iterator: obtain acquires one,
 * binds the list and its size, and enqueues it; run returns it to the static pool.
 */
package com.solvelix.wordstacks;

class PooledSaveDataIterator extends SaveDataIterator
{
   static PooledSaveDataIteratorStack pool;
   static public PooledSaveDataIterator obtain(SaveDataList src)
   {
      PooledSaveDataIterator it = acquire();
      it.source = src;
      // Size 5 makes next return items[4] first and items[0] last.
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledSaveDataIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledSaveDataIterator()).init() : 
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
   public final SaveData next()
   { return source.items[--index]; }
   public final PooledSaveDataIterator init()
   {
      super.reset();
      return this;
   }
}
