/*
 * Orders keys by case-sensitive String.compareTo; begin calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringBuffer extends SortedStringBufferBase
{
  public final SortedStringBuffer begin()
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
