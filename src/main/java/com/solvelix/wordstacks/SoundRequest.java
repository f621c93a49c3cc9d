package com.solvelix.wordstacks;

/**
 * A play request made while its sound is still loading (AssetLoader2.enqueue): volume (time),
 * priority (index), looping and the handle (target) that the started job is copied into.
 * AssetLoader2.drainQueue replays the requests once the source opens. Requests and the stacks
 * that hold them are pooled.
 */
class SoundRequest
{

   PoolEntry target;
   float time;
   int index;
   boolean looping;
   static SoundRequestStack pool = new SoundRequestStack();
   static java.util.ArrayDeque<SoundRequestStack> stackPool = new java.util.ArrayDeque<SoundRequestStack>();

   SoundRequest()
   {
      this.target = null;
      this.time = 0.0f;
      this.index = 0;
      this.looping = false;
   }

   public static SoundRequest obtain(PoolEntry target, int index, float time, boolean looping)
   {
      SoundRequest entry = pool.isEmpty() ? new SoundRequest() : pool.pop();
      entry.target = target;
      entry.index = index;
      entry.time = time;
      entry.looping = looping;
      return entry;
   }

   public final int recycle()
   {
      this.target = null;
      pool.push(this);
      return 0;
   }

   public static SoundRequestStack newEntryFromPool()
   {
      SoundRequestStack stack = stackPool.poll();
      return stack != null ? stack : new SoundRequestStack();
   }

   /**
    * The stack goes back emptied; requests still in it are dropped.
    */
   public static int returnEntry(SoundRequestStack stack)
   {
      stack.clear();
      stackPool.push(stack);
      return 0;
   }
}
