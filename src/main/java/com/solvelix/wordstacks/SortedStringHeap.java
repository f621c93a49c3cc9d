/*
 * Orders keys by case-sensitive String.compareTo; drain calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringHeap extends SortedStringHeapBase
{
  public final SortedStringHeap drain()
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
