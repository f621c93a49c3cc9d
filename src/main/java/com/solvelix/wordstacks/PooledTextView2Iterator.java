package com.solvelix.wordstacks;

/**
 * Yields source items last to first; run() returns this object to pool, so callers must not keep
 * it afterwards.
 */
class PooledTextView2Iterator extends WaIterator
{
   static TextView2IteratorStack pool;
   static public PooledTextView2Iterator obtain(TokenList2 src)
   {
      PooledTextView2Iterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledTextView2Iterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledTextView2Iterator()).init() : 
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
   public final TextFitSprite next()
   { return source.items[--index]; }
   public final PooledTextView2Iterator init()
   {
      super.reset();
      return this;
   }
}
