/*
 * Orders keys by case-sensitive String.compareTo; init calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringQueue extends SortedStringQueueBase
{
  public final SortedStringQueue init()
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
