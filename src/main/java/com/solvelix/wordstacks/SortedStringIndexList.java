/*
 * Orders keys by case-sensitive String.compareTo; dispose calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringIndexList extends SortedStringIndexListBase
{
  public final SortedStringIndexList dispose()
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
