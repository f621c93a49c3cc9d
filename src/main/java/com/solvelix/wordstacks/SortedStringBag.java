/*
 * Orders keys by case-sensitive String.compareTo; restart calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringBag extends SortedStringBagBase
{
  public final SortedStringBag restart()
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
