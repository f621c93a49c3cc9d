/*
 * Removes Coin entries from the top of an array-backed stack, clearing each vacated slot.
 */
package com.solvelix.wordstacks;

class CoinStack {
   static Coin emptyValue;
   Coin[] items = new Coin[0];
   int count = 0;

   public final int size() {
      return this.count;
   }

   public final Coin pop() {
      --this.count;
      Coin item = this.items[this.count];
      // Overwrite with emptyValue so the array stops holding the popped Coin.
      this.items[this.count] = emptyValue;
      return item;
   }

   public final CoinStack self() {
      return this;
   }
}
