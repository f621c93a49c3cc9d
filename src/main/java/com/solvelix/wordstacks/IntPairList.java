/*
 * Keeps IntPair items in a growable array whose length can exceed size, the count of used slots.
 * add appends, and insert shifts later items up one slot.
 */
package com.solvelix.wordstacks;

class IntPairList
{
   static IntPair blank;
   int size;
   IntPair[] items;

   public IntPairList() {
      this.size = 0;
      this.items = new IntPair[0];
   }

   public final IntPairList self() {
      return this;
   }

   public final void clear() {
      for(int index = 0; index < this.size; ++index) {
         this.items[index] = blank;
      }

      this.size = 0;
   }

   public final IntPair get(int index) {
      return this.items[index];
   }

   /**
    * A valid index is 0..size. Items from size-1 down to index each move up one slot, highest
    * first, so none is overwritten.
    */
   public final void insert(int index, IntPair item) {
      // Capacity grows to size*2+10, giving 0, 10, 30, 70.
      if (this.size == Utils.arrayLength(this.items)) {
         this.items = (IntPair[])Utils.resizeArray(this.items, this.size * 2 + 10, IntPair.class);
      }

      int slot = this.size;

      while(slot > index) {
         IntPair[] items = this.items;
         items[slot] = items[slot - 1];
         --slot;
      }

      this.items[index] = item;
      ++this.size;
   }

   public final int size() {
      return this.size;
   }

   public final void add(IntPair item) {
      if (this.size == Utils.arrayLength(this.items)) {
         this.items = (IntPair[])Utils.resizeArray(this.items, this.size * 2 + 10, IntPair.class);
      }

      IntPair[] items = this.items;
      int index = this.size;
      items[index] = item;
      this.size = index + 1;
   }
}
