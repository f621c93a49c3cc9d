/*
 * Iterates a MetaDataList backward and reuses iterators: obtain acquires one from the static pool
 * or allocates one, sets source and sets index to count, and enqueues; run releases it back.
 */
package com.solvelix.wordstacks;

class PooledMetaDataIterator extends MetaDataIterator
{
   static MetaDataIteratorStack pool;
   static public PooledMetaDataIterator obtain(MetaDataList src)
   {
      PooledMetaDataIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledMetaDataIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledMetaDataIterator()).init() : 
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
    * Count 2 gives items[1] and then items[0], after which hasNext is false.
    */
   @Override
   public final MetaData next()
   { return source.items[--index]; }
   public final PooledMetaDataIterator init()
   {
      super.reset();
      return this;
   }
}
