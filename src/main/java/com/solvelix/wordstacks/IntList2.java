/*
 * Stores int values in a growable array with list, stack and search operations. Values are
 * compared with sameValue, which tests plain ==, and removal shifts later values down so positions
 * stay contiguous. removeValue combines indexOfFrom and removeAt to drop only the first match.
 */
package com.solvelix.wordstacks;

class IntList2 {
   static int emptyValue;
   int[] items;
   int count;

   IntList2() {
      this.items = Utils.EMPTY_INTS;
      this.count = 0;
   }

   public final int size() {
      return this.count;
   }

   public final void add(int value) {
      if (this.count == Utils.arrayLength((Object)this.items)) {
         // Integer.TYPE makes the new backing array an int[], matching the cast.
         this.items = (int[])((int[])Utils.resizeArray(this.items, this.count * 2 + 10, Integer.TYPE));
      }

      this.items[this.count] = value;
      ++this.count;
   }

   public final int get(int index) {
      return this.items[index];
   }

   public final void set(int index, int value) {
      this.items[index] = value;
   }

   public final void clear() {
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final int pop() {
      --this.count;
      int value = this.items[this.count];
      this.items[this.count] = emptyValue;
      return value;
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   /**
    * Returns the index of the first match at or after start, or -1; a start at or past count
    * yields -1 at once.
    */
   public final int indexOfFrom(int value, int start) {
      int i = start;

      int result;
      while(true) {
         if (i >= this.count) {
            result = -1;
            break;
         }

         if (sameValue(this.items[i], value)) {
            result = i;
            break;
         }

         ++i;
      }

      return result;
   }

   public final void removeAt(int index) {
      int i;
      // Needs 0 <= index < count; each later value moves down one slot.
      for(i = index; i < this.count - 1; ++i) {
         int[] target = this.items;
         int[] source = this.items;
         target[i] = source[i + 1];
      }

      --this.count;
      this.items[this.count] = emptyValue;
   }

   // Removes the first occurrence of the value, if any.
   public final void removeValue(int value) {
      // Example: with [5,7,5], removing 5 finds index 0 and leaves [7,5]; removing 9 finds -1 and
      // changes nothing.
      int index = this.indexOfFrom(value, 0);
      if (index != -1) {
         this.removeAt(index);
      }

   }

   public boolean sameValue(int first, int second) {
      boolean same = false;
      if (first == second) {
         same = true;
      }

      return same;
   }

   public final IntList2 self() {
      return this;
   }
}
