/*
 * Supplies String.compareTo ordering to its base class; init resets the base and returns this for
 * chaining.
 */
package com.solvelix.wordstacks;

class DescendingStringComparer extends DescendingComparerBase
{
   @Override
   public final int compare(String lhs, String rhs)
   {
      return lhs.compareTo(rhs);
   }

   public final DescendingStringComparer init()
   {
      super.reset();
      return this;
   }
}
