/*
 * Supplies String.compareTo ordering to its base; a null lhs throws.
 */
package com.solvelix.wordstacks;

class PlainStringComparer extends PlainComparerBase
{
   @Override
   public final int compare(String lhs, String rhs)
   {
      return lhs.compareTo(rhs);
   }
}
