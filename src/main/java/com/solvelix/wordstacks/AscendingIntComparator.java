/*
 * Orders ints ascending for IntSorterBase: compare(3, 5) returns first minus second, -2; reset
 * chains.
 */
package com.solvelix.wordstacks;

class AscendingIntComparator extends IntSorterBase {
   @Override
   public final int compare(int first, int second) {
      return first - second;
   }

   public final AscendingIntComparator reset() {
      super.resetBase();
      return this;
   }
}
