package com.solvelix.wordstacks;

/**
 * Base of SortedStringTree, which gives the key order. No caller puts entries in it, so it holds none.
 */
abstract class SortedStringTreeBase
{
  public final SortedStringTreeBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);
}
