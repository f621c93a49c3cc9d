/*
 * Keeps IntRange entries in a growable array that supports appending, inserting at a position,
 * indexed reads and clearing.
 */
package com.solvelix.wordstacks;

class IntRangeList {
   static IntRange emptyValue;
   int count = 0;
   IntRange[] items = new IntRange[0];

   public final int size() {
      return this.count;
   }

   public final IntRange get(int index) {
      return this.items[index];
   }

   public final void clear() {
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   // Inserts the item at the given index, shifting later entries up by one.
   public final void insert(int index, IntRange item) {
      // Growth happens before shifting, so the slot at count exists when the last entry moves up.
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (IntRange[])((IntRange[])Utils.resizeArray(this.items, this.count * 2 + 10, IntRange.class));
      }

      int i = this.count;

      // Example: [a,b,c] with insert(1,x) copies c to 3 and b to 2, then writes x at 1, giving
      // [a,x,b,c]; index equal to count just appends.
      while(i > index) {
         this.items[i] = this.items[i - 1];
         --i;
      }

      this.items[index] = item;
      ++this.count;
   }

   public final void add(IntRange item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (IntRange[])((IntRange[])Utils.resizeArray(this.items, this.count * 2 + 10, IntRange.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final IntRangeList self() {
      return this;
   }
}
