package com.solvelix.wordstacks;

/**
 * The list of parts PartIterator walks: its items and their count.
 */
class PartList {
   Part[] items;
   int count;

   PartList() {
      this.items = new Part[0];
      this.count = 0;
   }

   public final int size() {
      return this.count;
   }
}
