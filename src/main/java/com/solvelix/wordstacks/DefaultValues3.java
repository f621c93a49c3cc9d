/*
 * Supplies one static helper that always returns the integer zero.
 */
package com.solvelix.wordstacks;

class DefaultValues3
{
   public static int zero() {
      return 0;
   }
}
