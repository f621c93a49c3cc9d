/*
 * Orders keys by case-sensitive String.compareTo; compact calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringGroup extends Frame
{
  public final SortedStringGroup compact()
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
