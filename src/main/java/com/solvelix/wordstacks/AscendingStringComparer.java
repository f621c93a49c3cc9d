/*
 * Orders String keys by String.compareTo for the tree map base, and turns on pooling in init,
 * which returns this for chaining.
 */
package com.solvelix.wordstacks;

class AscendingStringComparer extends StringTreeMap3
{
   public final AscendingStringComparer init()
   {
      super.withPooling();
      return this;
   }

   @Override
   public final int compareKeys(String lhs, String rhs)
   {
      return lhs.compareTo(rhs);
   }
}
