/*
 * compare orders keys by case-sensitive String.compareTo; prepare calls super.init() and returns
 * this.
 */
package com.solvelix.wordstacks;

class SortedStringMap extends SortedTree
{
  public final SortedStringMap prepare()
  {
    super.init();
    return this;
  }

  @Override
  public final int compare(String v, String w)
  {
    return v.compareTo(w);
  }
}
