package com.solvelix.wordstacks;

/**
 * Pooled reverse iterator over a TagList: next() returns the last item first; execute() puts it
 * back in the pool.
 */
class TagIteratorFactory extends TagIterator
{
   static TagIteratorFactoryStack pool;
   static public TagIteratorFactory obtain(TagList src)
   {
      TagIteratorFactory it = acquire();
      it.source = src;
      // An empty list (count 0) makes hasNext false at once.
      it.index = src.count;
      it.schedule();
      return it;
   }
   static public TagIteratorFactory acquire()
   {
      return pool.isEmpty() ?
         (new TagIteratorFactory()).initReverse() :
         pool.pop();
   }
   @Override
   public final int execute()
   {
      source = null;
      pool.push(this);
      return 0;
   }
   @Override
   public final boolean hasNext()
   { return index>0; }
   @Override
   public final Tag next()
   { return source.items[--index]; }
   public final TagIteratorFactory initReverse()
   {
      super.init();
      return this;
   }
}
