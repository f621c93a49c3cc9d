package com.solvelix.wordstacks;

/**
 * Growable stack of SoundRequest (an AssetLoader2's queued play requests, and their pool).
 */
class SoundRequestStack
{

   SoundRequest[] items = new SoundRequest[0];
   int count = 0;

   public final boolean isEmpty()
   {
      return count == 0;
   }

   public final SoundRequest pop()
   {
      final int idx = --count;
      final SoundRequest top = items[idx];
      items[idx] = null;
      return top;
   }

   public final void push(SoundRequest item)
   {
      if (count == Utils.arrayLength(items)) items = (SoundRequest[]) Utils.resizeArray(items, count * 2 + 10, SoundRequest.class);
      items[count] = item;
      count = count + 1;
   }

   public final void clear()
   {
      for (int i = 0; i < count; ++i)
      {
         items[i] = null;
      }
      count = 0;
   }
}
