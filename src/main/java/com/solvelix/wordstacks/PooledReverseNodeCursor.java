package com.solvelix.wordstacks;

/**
 * Yields the nodes of a SceneNode2List from the last down to the first; run() recycles the cursor.
 */
class PooledReverseNodeCursor extends NodeCursor
{
   static PooledReverseNodeCursorStack pool;
   static public PooledReverseNodeCursor obtain(SceneNode2List src)
   {
      PooledReverseNodeCursor it = acquire();
      it.source = src;
      it.index = src.count;
      it.enqueue();
      return it;
   }
   static public PooledReverseNodeCursor acquire()
   {
      return pool.isEmpty() ?
         (new PooledReverseNodeCursor()).initReverse() :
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
   public final SceneNode2 next()
   { return source.items[--index]; }
   public final PooledReverseNodeCursor initReverse()
   {
      super.reset();
      return this;
   }
}
