package com.solvelix.wordstacks;

class AscendingStringComparer extends BaseStringComparer
{
   public final AscendingStringComparer init()
   {
      super.reset();
      return this;
   }

   @Override
   public final int compare(String lhs, String rhs)
   {
      // Case-sensitive UTF-16 order, so "B" sorts before "a"; a null lhs throws.
      return lhs.compareTo(rhs);
   }
}
