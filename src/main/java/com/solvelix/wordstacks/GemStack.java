/*
 * Pops Gem entries off the end of an array-backed stack and clears each slot it vacates.
 */
package com.solvelix.wordstacks;

class GemStack {
   static Gem emptyValue;
   Gem[] items = new Gem[0];
   int count = 0;

   public final int size() {
      return this.count;
   }

   public final Gem pop() {
      --this.count;
      Gem item = this.items[this.count];
      // Reset so the array no longer refers to the returned Gem.
      this.items[this.count] = emptyValue;
      return item;
   }

   public final GemStack self() {
      return this;
   }
}
