/*
 * Orders keys by case-sensitive String.compareTo; renew calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringCounter extends SortedStringCounterBase
{
  public final SortedStringCounter renew()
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
