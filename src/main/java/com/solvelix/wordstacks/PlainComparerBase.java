package com.solvelix.wordstacks;

/**
 * Base of a string comparer: the subclass gives the order of two strings in compare.
 */
abstract class PlainComparerBase
{
   public abstract int compare(String lhs, String rhs);
}
