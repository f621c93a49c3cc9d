/*
 * Orders keys by case-sensitive String.compareTo; flush calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringPool extends SortedStringPoolBase
{
  public final SortedStringPool flush()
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
