/*
 * Serves as a stack and list of RectPoolItem entries over a growable array: add pushes, pop takes
 * from the end, get reads by position, and clear drops every entry while keeping capacity. isEmpty
 * is the check to make before pop.
 */
package com.solvelix.wordstacks;

class RectPoolItemStack {
   static RectPoolItem emptyValue;
   RectPoolItem[] items;
   int count;

   RectPoolItemStack() {
      this.items = new RectPoolItem[0];
      this.count = 0;
   }

   public final int size() {
      return this.count;
   }

   public final RectPoolItem get(int index) {
      return this.items[index];
   }

   public final void add(RectPoolItem item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (RectPoolItem[])((RectPoolItem[])Utils.resizeArray(this.items, this.count * 2 + 10, RectPoolItem.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final void clear() {
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final RectPoolItem pop() {
      // On an empty stack the read at -1 throws.
      --this.count;
      RectPoolItem item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }

   public final RectPoolItemStack self() {
      return this;
   }
}
