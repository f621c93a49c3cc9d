/*
 * Ascending int order for IntSorterBase, where compare(9, 4) gives 5; reset calls resetBase,
 * returns this.
 */
package com.solvelix.wordstacks;

class AscendingIntOrder extends IntSorterBase {
   @Override
   public final int compare(int first, int second) {
      return first - second;
   }

   public final AscendingIntOrder reset() {
      super.resetBase();
      return this;
   }
}
