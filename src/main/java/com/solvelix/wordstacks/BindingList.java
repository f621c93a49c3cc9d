/*
 * Appends IntPair values to a growable array and reads them back by position; count is the number
 * of filled slots.
 */
package com.solvelix.wordstacks;

class BindingList {
   static IntPair emptyValue;
   IntPair[] items = new IntPair[0];
   int count = 0;

   public final int size() {
      return this.count;
   }

   public final void add(IntPair item) {
      if (this.count == Utils.arrayLength(this.items)) {
         // Grows only when every slot is used; the new length count*2+10 keeps appends from
         // resizing each time.
         this.items = (IntPair[])((IntPair[])Utils.resizeArray(this.items, this.count * 2 + 10, IntPair.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final IntPair get(int index) {
      return this.items[index];
   }

   public final BindingList self() {
      return this;
   }
}
