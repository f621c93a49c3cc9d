package com.solvelix.wordstacks;

/**
 * Base of SortedStringDeque, which gives the key order. No caller puts entries in it, so it holds none.
 */
abstract class SortedStringDequeBase
{
  public final SortedStringDequeBase self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);
}
