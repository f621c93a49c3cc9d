/*
 * Manages Marker entries as a stack backed by a growable array: add pushes onto the end and pop
 * removes from it, leaving emptyValue in the freed slot.
 */
package com.solvelix.wordstacks;

class MarkerList {
   static Marker emptyValue;
   Marker[] items;
   int count;

   MarkerList() {
      this.items = new Marker[0];
      this.count = 0;
   }

   public final void add(Marker item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (Marker[])((Marker[])Utils.resizeArray(this.items, this.count * 2 + 10, Marker.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final Marker pop() {
      // Only call with size() > 0.
      --this.count;
      Marker item = this.items[this.count];
      this.items[this.count] = emptyValue;
      return item;
   }

   public final MarkerList self() {
      return this;
   }
}
