package com.solvelix.wordstacks;

/**
 * Pooled reverse cursor over an EntryList; one instance may serve many lists over time.
 */
class EntryCursorFactory extends EntryCursor
{
   static EntryCursorFactoryPool pool;
   static public EntryCursorFactory create(EntryList src)
   {
      EntryCursorFactory it = acquire();
      // Overwritten on every create, since acquire does not clear a recycled instance.
      it.source = src;
      it.index = src.size;
      it.enqueue();
      return it;
   }
   static public EntryCursorFactory acquire()
   {
      return pool.isEmpty() ?
         (new EntryCursorFactory()).init() :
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
   public final ListEntry next()
   { return source.items[--index]; }
   public final EntryCursorFactory init()
   {
      super.reset();
      return this;
   }
}
