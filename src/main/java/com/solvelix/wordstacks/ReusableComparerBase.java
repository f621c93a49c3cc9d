package com.solvelix.wordstacks;

/**
 * Base of a string comparer: the subclass gives the order of two strings in compare; reset hands
 * the comparer back ready for use.
 */
abstract class ReusableComparerBase
{
   public final ReusableComparerBase reset()
   {
      return this;
   }

   public abstract int compare(String lhs, String rhs);
}
