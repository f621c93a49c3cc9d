/*
 * Orders integer keys in ascending order for a keyed red-black tree; reset turns on pooling.
 */
package com.solvelix.wordstacks;

class IntSubtractor extends KeyedRedBlackTree2
{

   public final IntSubtractor reset()
   {
      super.enablePool();
      return this;
   }

   @Override
   public final int compare(int left, int right)
   {
      return left - right;
   }
}
