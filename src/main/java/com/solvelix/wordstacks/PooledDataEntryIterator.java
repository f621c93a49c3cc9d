/*
 * acquire reuses a pooled instance or builds and resets a new one, and obtain binds it to a
 * SaveDataList with index set to size, so next reads downward.
 */
package com.solvelix.wordstacks;

/**
 * Yields SaveDataList items last first; release it with run().
 */
class PooledDataEntryIterator extends SaveDataIterator
{
   static PooledDataEntryIteratorStack pool;
   static public PooledDataEntryIterator obtain(SaveDataList src)
   {
      PooledDataEntryIterator it = acquire();
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public PooledDataEntryIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledDataEntryIterator()).init() : 
         pool.pop();
   }
   @Override
   public final int run()
   {
      // After this push the instance may be handed out again, so the caller must stop using it.
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final SaveData next()
   { return source.items[--index]; }
   public final PooledDataEntryIterator init()
   {
      super.reset();
      return this;
   }
}
