package com.solvelix.wordstacks;

/**
 * Base of SortedStringTrimmer, which gives the key order. No caller puts entries in it, so it holds none.
 */
abstract class SortedStringTrimmerBase
{
  public final SortedStringTrimmerBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);
}
