/*
 * Holds Chain entries as a stack over an array, starting empty; pop returns the most recent entry
 * and blanks its slot.
 */
package com.solvelix.wordstacks;

class HistoryStack {
   static Chain emptyValue;
   Chain[] items;
   int count;

   HistoryStack() {
      this.items = new Chain[0];
      this.count = 0;
   }

   public final int size() {
      return this.count;
   }

   public final Chain pop() {
      --this.count;
      Chain item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }

   public final HistoryStack self() {
      return this;
   }
}
