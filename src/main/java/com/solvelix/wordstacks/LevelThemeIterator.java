/*
 * Pooled forward iterator over a LevelThemeList: create takes an instance from the static pool or
 * builds one, binds the list and restarts at zero before calling schedule. execute drops the list
 * and pushes the object back, so it must not be iterated after that.
 */
package com.solvelix.wordstacks;

class LevelThemeIterator extends PoolableBase
{
   static LevelThemeIteratorStack pool;
   LevelThemeList source = null;
   int index = 0;
   
   // region acq
   public static LevelThemeIterator create(LevelThemeList located)
   {
      LevelThemeIterator iterator = LevelThemeIterator.obtain();
      iterator.source = located;
      iterator.index = 0;
      
      iterator.schedule();
      
      return iterator;
   }
   
   public static LevelThemeIterator obtain()
   {
      if (pool.isEmpty()) 
      {
         LevelThemeIterator created = new LevelThemeIterator();
         created.init();
         return created;
      }
      else
      {
         return pool.pop();
      }
   }
   
   // region redemption
   @Override
   public int execute()
   {
      source = null;
      
      // release back into pool
      pool.push(this);
      
      return 0;
   }
   
   // region init
   public final LevelThemeIterator init()
   {
      super.self();
      return this;
   }

   public boolean hasNext()
   {
      // The count is read on every call, so the bound follows the list's current size.
      return index < source.getCount();
   }

   public LevelTheme next()
   {
      return source.items[index++];
   }
}
