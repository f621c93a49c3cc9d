/*
 * compare orders keys by case-sensitive String.compareTo; seal calls super.self() and returns
 * this.
 */
package com.solvelix.wordstacks;

class SortedStringSeal extends SortedStringSealBase
{
  public final SortedStringSeal seal()
  {
    super.self();
    return this;
  }

  @Override
  public final int compare(String v, String w)
  {
    return v.compareTo(w);
  }
}
