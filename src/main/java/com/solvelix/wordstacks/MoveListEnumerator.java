package com.solvelix.wordstacks;

/**
 * Pooled reverse iterator over a MoveList: next() returns the last item first; execute() puts it
 * back in the pool.
 */
class MoveListEnumerator extends MoveListIterator
{
   static MoveListEnumeratorStack pool;
   static public MoveListEnumerator create(MoveList src)
   {
      MoveListEnumerator it = acquire();
      it.source = src;
      // An empty list (count 0) makes hasNext false at once.
      it.index = src.count;
      it.schedule();
      return it;
   }
   static public MoveListEnumerator acquire()
   {
      return pool.isEmpty() ?
         (new MoveListEnumerator()).initReverse() :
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
   public final Move next()
   { return source.items[--index]; }
   public final MoveListEnumerator initReverse()
   {
      super.init();
      return this;
   }
}
