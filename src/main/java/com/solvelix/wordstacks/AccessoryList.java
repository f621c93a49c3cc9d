/*
 * Stores Accessory references in order in a growable array; count tracks the used prefix, and get
 * reads any index of the backing array.
 */
package com.solvelix.wordstacks;

class AccessoryList {
   static Accessory emptyValue;
   Accessory[] items;
   int count;

   AccessoryList() {
      this.items = new Accessory[0];
      this.count = 0;
   }

   public final void add(Accessory item) {
      if (this.count == Utils.arrayLength(this.items)) {
         // Requests length count*2+10 when full, so an empty list jumps to 10 slots and a full
         // 10-slot list to 30.
         this.items = (Accessory[])((Accessory[])Utils.resizeArray(this.items, this.count * 2 + 10, Accessory.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final Accessory get(int index) {
      return this.items[index];
   }

   public final AccessoryList self() {
      return this;
   }
}
