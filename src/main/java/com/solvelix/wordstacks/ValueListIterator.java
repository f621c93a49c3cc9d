package com.solvelix.wordstacks;

/**
 * Base of a pooled walk of a StringSet's values (after PooledIterator): source and index are set
 * when the walk is handed out; when the scheduled queue runs, execute calls recycle, where the
 * subclass returns the walk to its pool.
 */
abstract class ValueListIterator extends PoolableBase
{
   StringSet source = null;
   int index = 0;

   public final ValueListIterator setup()
   {
      super.self();
      return this;
   }

   @Override
   public final int execute()
   {
      return recycle();
   }

   public int recycle()
   {
      return 0;
   }

   public abstract boolean hasNext();

   public abstract TextWritable next();
}
