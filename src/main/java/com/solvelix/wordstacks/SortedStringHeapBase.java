package com.solvelix.wordstacks;

/**
 * Base of SortedStringHeap, which gives the key order. No caller puts entries in it, so it holds none.
 */
abstract class SortedStringHeapBase
{
  public final SortedStringHeapBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);
}
