/*
 * Orders keys by case-sensitive String.compareTo; setup calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringDeque extends SortedStringDequeBase
{
  public final SortedStringDeque setup()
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
