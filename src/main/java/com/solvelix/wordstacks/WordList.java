/*
 * Collects StoreItem entries in a growable array with append, positional get, an ItemIterator and
 * a copy out to an exactly sized array.
 */
package com.solvelix.wordstacks;

class WordList {
   static StoreItem emptyValue;
   StoreItem[] items;
   int count;

   WordList() {
      this.items = new StoreItem[0];
      this.count = 0;
   }

   public final void add(StoreItem item) {
      if (this.count == Utils.arrayLength(this.items)) {
         this.items = (StoreItem[])((StoreItem[])Utils.resizeArray(this.items, this.count * 2 + 10, StoreItem.class));
      }

      this.items[this.count] = item;
      ++this.count;
   }

   public final int size() {
      return this.count;
   }

   public final StoreItem get(int index) {
      return this.items[index];
   }

   public final ItemIterator iterator() {
      return (new ItemIterator()).setItems(this);
   }

   public final StoreItem[] toArray() {
      // The result has length count, not the backing capacity; it is a new array, though the
      // StoreItem objects in it are shared with the list.
      StoreItem[] result = new StoreItem[this.count];

      for(int i = 0; i < this.count; ++i) {
         result[i] = this.items[i];
      }

      return result;
   }

   public final WordList self() {
      return this;
   }
}
