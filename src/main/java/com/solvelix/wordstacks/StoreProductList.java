/*
 * Keeps StoreProduct entries in a growable list that can be filled with add, emptied with clear
 * for refilling, read by get and size, and walked through a StoreProductReader.
 */
package com.solvelix.wordstacks;

class StoreProductList {
   static StoreProduct emptyValue;
   StoreProduct[] items;
   int count;

   StoreProductList() {
      this.items = new StoreProduct[0];
      this.count = 0;
   }

   public final void clear() {
      // Resets only the first count slots to emptyValue; the array keeps its capacity.
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final int size() {
      return this.count;
   }

   public final StoreProduct get(int index) {
      // Valid for 0 <= index < size().
      return this.items[index];
   }

   public final void add(StoreProduct item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (StoreProduct[])((StoreProduct[])Utils.resizeArray(this.items, this.count * 2 + 10, StoreProduct.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   /**
    * Every call makes a new StoreProductReader over this list.
    */
   public final StoreProductReader iterator() {
      return (new StoreProductReader()).setItems(this);
   }

   public final StoreProductList self() {
      return this;
   }
}
