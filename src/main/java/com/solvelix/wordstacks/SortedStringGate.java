/*
 * Orders keys by case-sensitive String.compareTo; pause calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringGate extends SortedNameMap
{
  public final SortedStringGate pause()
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
