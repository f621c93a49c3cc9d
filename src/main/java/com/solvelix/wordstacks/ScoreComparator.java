/*
 * Sorts store items by higher getOrder first, then by lower cost, returning 0 when both match.
 */
package com.solvelix.wordstacks;

class ScoreComparator extends ProductGroup {
   @Override
   public final int compare(StoreItem first, StoreItem second) {
      if (first.getOrder() > second.getOrder()) {
         return -1;
      } else if (second.getOrder() > first.getOrder()) {
         return 1;
      } else {
         // Example: orders 2 and 2 with costs 50 and 90 return -1.
         return first.cost < second.cost ? -1 : (second.cost < first.cost ? 1 : 0);
      }
   }

   public final ScoreComparator configure() {
      super.init();
      return this;
   }
}
