/*
 * Orders keys by case-sensitive String.compareTo; reset calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringTable extends SortedStringTableBase
{
  public final SortedStringTable reset()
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
