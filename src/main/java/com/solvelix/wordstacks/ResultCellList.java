/*
 * Collects ResultCell entries for reuse: add appends with growth, get and size read them, and
 * clear resets the used slots to emptyValue without shrinking the array.
 */
package com.solvelix.wordstacks;

class ResultCellList {
   static ResultCell emptyValue;
   ResultCell[] items;
   int count;

   ResultCellList() {
      this.items = new ResultCell[0];
      this.count = 0;
   }

   public final void clear() {
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final void add(ResultCell item) {
      if (this.count == Utils.arrayLength(this.items)) {
         // New length is count*2+10, so an empty list reaches 10 slots on its first add.
         this.items = (ResultCell[])((ResultCell[])Utils.resizeArray(this.items, this.count * 2 + 10, ResultCell.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final ResultCell get(int index) {
      return this.items[index];
   }

   public final ResultCellList self() {
      return this;
   }
}
