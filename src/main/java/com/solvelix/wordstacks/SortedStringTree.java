/*
 * Orders keys by case-sensitive String.compareTo; rebuild calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringTree extends SortedStringTreeBase
{
  public final SortedStringTree rebuild()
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
