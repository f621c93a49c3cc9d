/*
 * Hands out recycled iterators over a MetaDataOptionList that read from the last item to the
 * first; run pushes the instance back onto the static pool after use.
 */
package com.solvelix.wordstacks;

class PooledMetaDataOptionIterator extends MetaDataOptionIterator
{
   static PooledMetaDataOptionIteratorStack pool;
   static public PooledMetaDataOptionIterator obtain(MetaDataOptionList src)
   {
      PooledMetaDataOptionIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledMetaDataOptionIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledMetaDataOptionIterator()).init() : 
         pool.pop();
   }
   /**
    * Always returns 0 after releasing; the instance must not be read afterwards, because another
    * obtain may rebind it.
    */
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
   public final MetaDataOption next()
   { return source.items[--index]; }
   public final PooledMetaDataOptionIterator init()
   {
      super.reset();
      return this;
   }
}
