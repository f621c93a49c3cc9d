/*
 * Walks an ImageSpriteList in reverse using recycled iterators; obtain sets index to the list's
 * count, next decrements before indexing, and run releases the instance to the static pool.
 */
package com.solvelix.wordstacks;

class PooledImageSpriteIterator extends ImageSpriteIterator
{
   static PooledImageSpriteIteratorStack pool;
   static public PooledImageSpriteIterator obtain(ImageSpriteList src)
   {
      PooledImageSpriteIterator it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledImageSpriteIterator acquire()
   {
      // A new instance is built only when the pool is empty; pool must already be assigned.
      return pool.isEmpty() ? 
	 (new PooledImageSpriteIterator()).init() : 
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
   public final ImageSprite next()
   { return source.items[--index]; }
   public final PooledImageSpriteIterator init()
   {
      super.reset();
      return this;
   }
}
