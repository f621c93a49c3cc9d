/*
 * Orders keys by case-sensitive String.compareTo; trim calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringTrimmer extends SortedStringTrimmerBase
{
  @Override
  public final int compareKeys(String a, String b)
  {
    return a.compareTo(b);
  }

  public final SortedStringTrimmer trim()
  {
    super.self();
    return this;
  }
}
