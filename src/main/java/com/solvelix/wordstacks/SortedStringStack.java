/*
 * Orders keys by case-sensitive String.compareTo; rewind calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringStack extends SortedStringStackBase
{
  public final SortedStringStack rewind()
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
