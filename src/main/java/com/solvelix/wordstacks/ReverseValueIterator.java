/*
 * Walks a StringSet from last item to first, reusing ValueListIterator's source and index fields;
 * instances come from this class's pool and go back to it in recycle, which also clears the
 * source.
 */
package com.solvelix.wordstacks;

class ReverseValueIterator extends ValueListIterator
{
   static ReverseValueIteratorStack pool;
   
   public static ReverseValueIterator obtainFrom(StringSet entries)
   {
      ReverseValueIterator iterator = acquire();
      iterator.source = entries;
      iterator.index = entries.count;
      
      iterator.schedule();
      
      return iterator;
   }
   
   // region acq
   public static ReverseValueIterator acquire()
   {
      if (pool.isEmpty()) 
      {
         ReverseValueIterator created = new ReverseValueIterator();
         
         created.init();
         
         return created;
      }
      else
      {
         return pool.pop();
      }
   }
   
   @Override
   public final int recycle()
   {
      source = null;
      
      // release back into pool
      pool.push(this);
      
      return 0;
   }
   
   @Override
   public final boolean hasNext()
   {
      return index > 0;
   }

   @Override
   public final TextWritable next()
   {
      // Pre-decrementing from count means count 2 returns items 1 then 0, and hasNext stops at
      // zero.
      return source.items[--index];
   }
   
   public final ReverseValueIterator init()
   {
      super.setup();
      return this;
   }
}
