/*
 * A pooled record of a code, an asset-loader target and an amount. obtain pops an entry from the
 * shared static stack, or creates one when the stack is empty, and overwrites all three fields.
 * recycle drops the entry's LayoutEntry link and pushes it back onto the stack. isActive asks
 * SoundManager whether this entry is playing.
 */
package com.solvelix.wordstacks;

class PoolEntry
{

   int code;
   AssetLoader2 target;
   int amount;
   LayoutEntry poolLink;
   /**
    * Shared by all entries, and it must be set before obtain is called.
    */
   static PoolEntryStack pool;

   PoolEntry()
   {
      this.code = 0;
      this.target = null;
      this.amount = 0;
      this.poolLink = null;
   }

   public static PoolEntry obtain(int code, AssetLoader2 target, int amount)
   {
      PoolEntry entry;
      if(pool.isEmpty())
      {
         entry = new PoolEntry();
         entry.init();
      }
      else
      {
         entry = pool.pop();
      }

      entry.code = code;
      entry.target = target;
      entry.amount = amount;
      return entry;
   }

   public final PoolEntry init()
   {
      return this;
   }

   public final int copyFrom(PoolEntry other)
   {
      this.code = other.code;
      this.target = other.target;
      this.amount = other.amount;
      if(this.poolLink != null)
      {
         // The link's back-reference is cleared only if it still points at this entry.
         if(this.poolLink.target == this)
         {
            this.poolLink.target = null;
         }

         this.poolLink = null;
      }

      return 0;
   }

   public final int recycle()
   {
      if(this.poolLink != null)
      {
         if(this.poolLink.target == this)
         {
            this.poolLink.target = null;
         }

         this.poolLink = null;
      }

      // After this, a later obtain may hand the same object out again.
      pool.push(this);
      return 0;
   }

   public final boolean isActive()
   {
      return SoundManager.isPlaying(this);
   }
}
