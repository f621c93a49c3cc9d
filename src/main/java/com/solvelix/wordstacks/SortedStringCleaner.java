/*
 * Orders keys by case-sensitive String.compareTo; cleanup calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringCleaner extends SortedStringTable2
{
  public final SortedStringCleaner cleanup()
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
