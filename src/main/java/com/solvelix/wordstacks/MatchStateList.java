/*
 * Holds MatchState entries in a reusable list: add appends with growth, get reads by position, and
 * clear resets the used slots to emptyValue while keeping the array's capacity.
 */
package com.solvelix.wordstacks;

class MatchStateList {
   static MatchState emptyValue;
   int count = 0;
   MatchState[] items = new MatchState[0];

   public final void clear() {
      // Only the first count slots can hold entries, so only those are reset.
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final void add(MatchState item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (MatchState[])((MatchState[])Utils.resizeArray(this.items, this.count * 2 + 10, MatchState.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final MatchState get(int index) {
      return this.items[index];
   }

   public final MatchStateList self() {
      return this;
   }
}
