package com.solvelix.wordstacks;

/**
 * Base of SortedStringBuffer, which gives the key order. No caller puts entries in it, so it holds none.
 */
abstract class SortedStringBufferBase
{
  public final SortedStringBufferBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);
}
