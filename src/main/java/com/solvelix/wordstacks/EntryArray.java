package com.solvelix.wordstacks;

/**
 * The array of entries ArrayIteratorBase and PooledArrayIterator walk: its items and their count.
 */
class EntryArray {
   ArrayEntry[] items;
   int count;

   EntryArray() {
      this.items = new ArrayEntry[0];
      this.count = 0;
   }

   public final int size() {
      return this.count;
   }
}
