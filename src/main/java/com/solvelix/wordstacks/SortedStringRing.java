/*
 * Orders keys by case-sensitive String.compareTo; settle calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringRing extends SortedStringRingBase
{
  public final SortedStringRing settle()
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
