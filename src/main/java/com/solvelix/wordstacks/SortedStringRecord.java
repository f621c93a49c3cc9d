/*
 * Orders keys by case-sensitive String.compareTo; restore calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringRecord extends Group
{
  public final SortedStringRecord restore()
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
