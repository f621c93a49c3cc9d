/*
 * Orders keys by case-sensitive String.compareTo; empty calls super.self() and returns this.
 */
package com.solvelix.wordstacks;

class SortedStringRegistry extends Layer
{
  public final SortedStringRegistry empty()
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
