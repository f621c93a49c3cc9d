/*
 * Orders keys by case-sensitive String.compareTo; finish calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringSpool extends SortedStringSpoolBase
{
  public final SortedStringSpool finish()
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
