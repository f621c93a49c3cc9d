/*
 * Orders keys by case-sensitive String.compareTo; resume calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringTrack extends SortedKeyMap
{
  public final SortedStringTrack resume()
  {
    super.self();
    return this;
  }

  @Override
  public final int compareKeys(String a, String b)
  {
    return a.compareTo(b);
  }
}
