/*
 * Gives read access by position to a Ribbon array whose first count entries are used.
 */
package com.solvelix.wordstacks;

class FixedTable {
   static Ribbon emptyValue;
   Ribbon[] items;
   int count;

   public final int size() {
      return this.count;
   }

   public final Ribbon get(int index) {
      return this.items[index];
   }
}
