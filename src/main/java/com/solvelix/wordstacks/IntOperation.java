/*
 * Declares a single function from two int arguments to an int result.
 */
package com.solvelix.wordstacks;

abstract interface IntOperation
{
  public abstract int apply(int paramInt1, int paramInt2);
}
