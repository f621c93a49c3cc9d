package com.solvelix.wordstacks;

/**
 * Map keys sort by String.compareTo, which is case-sensitive lexicographic order.
 */
class SortedStringMap extends SortedStringMapBase
{
  public final SortedStringMap prepare()
  {
    super.self();
    return this;
  }

  @Override
  public final int compareKeys(String v, String w)
  {
    return v.compareTo(w);
  }
}
