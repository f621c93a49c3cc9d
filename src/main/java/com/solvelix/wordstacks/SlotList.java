/*
 * Manages an ordered, growable list of Holder entries with append, positional get and removeAt,
 * clearing, an emptiness test and a HolderReader. Removal and clear write emptyValue into freed
 * slots so removed entries are not left behind in the array.
 */
package com.solvelix.wordstacks;

class SlotList {
   static Holder emptyValue;
   Holder[] items;
   int count;

   SlotList() {
      this.items = new Holder[0];
      this.count = 0;
   }

   public final void add(Holder item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (Holder[])((Holder[])Utils.resizeArray(this.items, this.count * 2 + 10, Holder.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final Holder get(int index) {
      return this.items[index];
   }

   public final void removeAt(int index) {
      int i;
      // Requires 0 <= index < count; removeAt(1) on [a,b,c] leaves [a,c].
      for(i = index; i < this.count - 1; ++i) {
         Holder[] target = this.items;
         Holder[] source = this.items;
         target[i] = source[i + 1];
      }

      --this.count;
      this.items[this.count] = emptyValue;
   }

   public final void clear() {
      // Only the used prefix is reset; capacity is kept for later adds.
      for(int i = 0; i < this.count; ++i) {
         this.items[i] = emptyValue;
      }

      this.count = 0;
   }

   public final boolean isEmpty() {
      return this.count == 0;
   }

   public final HolderReader iterator() {
      return (new HolderReader()).setItems(this);
   }

   public final SlotList self() {
      return this;
   }
}
