package com.solvelix.wordstacks;

/**
 * Base of SortedStringGroup, a string-keyed group whose subclass gives the key order. No caller
 * puts entries in it, so it holds none.
 */
abstract class Frame
{
  public final Frame self()
  {
    return this;
  }

  public abstract int compareKeys(String a, String b);
}
