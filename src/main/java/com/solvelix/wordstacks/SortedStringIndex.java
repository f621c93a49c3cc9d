/*
 * Orders keys by case-sensitive String.compareTo; clear calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringIndex extends SortedStringIndexBase
{
  @Override
  public final int compareKeys(String v, String w)
  {
    return v.compareTo(w);
  }

  public final SortedStringIndex clear()
  {
    super.self();
    return this;
  }
}
