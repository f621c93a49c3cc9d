package com.solvelix.wordstacks;

class ReverseLevelResultIterator extends CueIterator
{
   /**
    * Kept separate from other pools so acquire2 only ever pops this subclass.
    */
   static ReverseLevelResultIteratorStack pool2;
   
   public static ReverseLevelResultIterator obtainFrom(PuzzleLevelList results)
   {
      ReverseLevelResultIterator iterator = ReverseLevelResultIterator.acquire2();
      iterator.source = results;
      // Starts at count and next reads items[--index]. With count 2 it yields items 1 and then 0.
      iterator.index = results.count;
      
      iterator.schedule();
      
      return iterator;
   }
   
   public static ReverseLevelResultIterator acquire2()
   {
      if (pool2.isEmpty()) 
      {
         ReverseLevelResultIterator created = new ReverseLevelResultIterator();
         created.init2();
         return created;
      }
      else
      {
         return pool2.pop();
      }
   }
   
   @Override
   public final int execute()
   {
      source = null;
      // Clears the source first so a pooled instance holds no results.
      pool2.push(this);
      return 0;
   }
   
   @Override
   public final boolean hasNext()
   {
      return index > 0;
   }
   
   @Override
   public final PuzzleLevel next()
   {
      return source.items[--index];
   }
   
   public final ReverseLevelResultIterator init2()
   {
      super.init();
      return this;
   }
}
