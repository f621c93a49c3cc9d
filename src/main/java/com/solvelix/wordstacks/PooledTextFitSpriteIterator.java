/*
 * Iterates the TextFitSprite items of a TokenList2 from last to first, with instances drawn from
 * and returned to a static pool; pool must be assigned before the first acquire.
 */
package com.solvelix.wordstacks;

class PooledTextFitSpriteIterator extends TextFitSpriteIterator
{
   static PooledTextFitSpriteIteratorStack pool;
   static public PooledTextFitSpriteIterator obtain(TokenList2 src)
   {
      PooledTextFitSpriteIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledTextFitSpriteIterator acquire()
   {
      return pool.isEmpty() ? 
	 (new PooledTextFitSpriteIterator()).init() : 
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
    * Count 3 reads items[2] first and ends at items[0] when index reaches 0.
    */
   @Override
   public final TextFitSprite next()
   { return source.items[--index]; }
   public final PooledTextFitSpriteIterator init()
   {
      super.reset();
      return this;
   }
}
