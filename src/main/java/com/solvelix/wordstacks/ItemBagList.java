/*
 * Collects ItemBag entries in insertion order over a growable array and removes by position,
 * shifting later entries down so indices stay contiguous.
 */
package com.solvelix.wordstacks;

class ItemBagList {
   static ItemBag emptyValue;
   ItemBag[] items;
   int count;

   ItemBagList() {
      this.items = new ItemBag[0];
      this.count = 0;
   }

   public final void add(ItemBag item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (ItemBag[])((ItemBag[])Utils.resizeArray(this.items, this.count * 2 + 10, ItemBag.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final ItemBag get(int index) {
      return this.items[index];
   }

   public final void removeAt(int index) {
      int i;
      // Valid for 0 <= index < count; for [a,b,c], removeAt(0) copies b and c down and yields
      // [b,c].
      for(i = index; i < this.count - 1; ++i) {
         ItemBag[] target = this.items;
         ItemBag[] source = this.items;
         target[i] = source[i + 1];
      }

      --this.count;
      // Clears the duplicated tail slot.
      this.items[this.count] = emptyValue;
   }

   public final ItemBagList self() {
      return this;
   }
}
