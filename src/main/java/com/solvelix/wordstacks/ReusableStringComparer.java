/*
 * Supplies String.compareTo ordering to its base; init resets the base state and returns this, so
 * construction can be chained.
 */
package com.solvelix.wordstacks;

class ReusableStringComparer extends ReusableComparerBase
{
   public final ReusableStringComparer init()
   {
      super.reset();
      return this;
   }

   @Override
   public final int compare(String lhs, String rhs)
   {
      return lhs.compareTo(rhs);
   }
}
