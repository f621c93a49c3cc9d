/*
 * Walks a PuzzleLevelList from last item to first, reusing the parent iterator's source and index
 * fields but keeping instances in its own pool2, which its execute override returns them to after
 * dropping the source.
 */
package com.solvelix.wordstacks;

class PuzzleLevelReverseIterator extends PuzzleLevelIterator
{
   static PuzzleLevelReverseIteratorStack pool2;
   
   public static PuzzleLevelReverseIterator obtainFrom(PuzzleLevelList results)
   {
      PuzzleLevelReverseIterator iterator = PuzzleLevelReverseIterator.acquire2();
      iterator.source = results;
      iterator.index = results.count;
      
      iterator.schedule();
      
      return iterator;
   }
   
   public static PuzzleLevelReverseIterator acquire2()
   {
      if (pool2.isEmpty()) 
      {
         PuzzleLevelReverseIterator created = new PuzzleLevelReverseIterator();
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
      // index starts at count and drops before each read, so count 3 yields items 2, 1, then 0.
      return source.items[--index];
   }
   
   public final PuzzleLevelReverseIterator init2()
   {
      super.init();
      return this;
   }
}
