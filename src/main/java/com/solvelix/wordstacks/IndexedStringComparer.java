/*
 * Compares strings in String.compareTo order; init resets the base and returns this for chaining.
 */
package com.solvelix.wordstacks;

class IndexedStringComparer extends IndexedComparerBase
{
   public final IndexedStringComparer init()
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
